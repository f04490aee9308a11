package com.jallaren.cc.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.jallaren.cc.net.account.LoggedXmlReader;
import com.jallaren.cc.net.transaction.TransactionManager;
import com.jallaren.LogUtil;

/**
 * Description:
 *        Network request management
 */
public class NetworkRequestManager 
{
    private TransactionManager transactionProcessor;
    private Context context;
    /**
     * @param context
     */
    private NetworkRequestManager(Context context) {
        this.transactionProcessor = TransactionManager.getInstance(context);
        this.context = context;
    }
    
    /**
     * @param context
     * @return NetworkRequestManager
     */
    public static NetworkRequestManager getInstance(Context context) {
        // Each call builds a new manager; nothing is cached here.
        return create(context);
    }
    /**
     * @param context
     * @return NetworkRequestManager
     */
    public synchronized static NetworkRequestManager create(Context context) {
        return new NetworkRequestManager(context);
    }
    /**
     * @param taskId
     */
    private void cancelUserRequest(long taskId) {
        LogUtil.debugWithTrace(new Exception(),"userCancel");
        this.transactionProcessor.cancelTask(taskId);
    }

    /** Define  Http Process Task
     * @param type
     * @param handler
     * @param data
     * @param withParse
     * @return long
     */
    public synchronized long submit(int type, Handler handler, LoggedXmlReader data, boolean withParse) {
    	long isProcess;
    	
		/**Detect whether network is connected*/
		if (!isNetworkAvailable()) {
			LogUtil.errorWithTrace(new Exception(), "No NetWork Connecting....");
			handler.sendEmptyMessage(2323);
			isProcess = 8L;
		} else {		
	    	LogUtil.debugWithTrace(new Exception(),"process");		
			// Clears a cancel left from an earlier request so it does not stop this one.
			transactionProcessor.setCancelled(false);
			isProcess = this.transactionProcessor.submitRequest(type, data, handler, withParse);
		}
        return isProcess;
    }

    public void next() {
        LogUtil.debugWithTrace(new Exception(), "next");
        this.transactionProcessor.nextTransaction();
    }

	/**
	 * @param taskId 
	 */
	public void cancel(long taskId) {
		// A waiting processor cancels only taskId. Otherwise a processor-wide flag is set, which
		// stays until the next submit clears it.
		if (transactionProcessor.isWaiting()) {
			LogUtil.debug("CANCEL----When User is waiting and cancel connect net");
			cancelUserRequest(taskId);
		} else {
			transactionProcessor.setCancelled(true);
			
			LogUtil.debug("CANCEL----Processor cancel connect net....");
		}
	}
	
	/**
	 * @return boolean
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo;

		networkInfo = connMgr.getActiveNetworkInfo();
		
		// With no active network the result is false. Otherwise it reports availability, not
		// whether the network is connected.
		if (null != networkInfo) {
			LogUtil.errorWithTrace(new Exception(),
					"Active Network Type : "
							+ networkInfo.getTypeName());
			return networkInfo.isAvailable();
		}
		
		return false;
	}
}
