package com.jallaren.cc.net;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.jallaren.AppConfig;
import com.jallaren.ApnHelper;
import com.jallaren.LogUtil;
import com.jallaren.UrlConfig;
import com.jallaren.XorCipher;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.vip.VipActivity;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.util.HashMap;

/**
 *  HTTP Url Connect Class
 *  
 */
public class HttpHandler {
	// Request
	private URL url;
	/**
	 * Null means no body is written. The static fields below are shared by every instance.
	 */
	private byte[] requestBytes;
	private String referer = "";
	private boolean useProxy = false;
	private String rangeHeader = "";
	private String requestMethod = "POST";
	private String contentType = "application/x-www-form-urlencoded";
	private static boolean saveToFile = false;
	private static String fileName = null;

	// Response
	private boolean finished = false;
	private boolean succeeded = false;
	private boolean cancelled;

	private byte[] responseBytes;
	private static int bytesTransferred = 0;
	private static boolean uploadProgress = false;
	private static boolean downloadProgress = false;

	private static Context context;

	// proxy information
	private static int proxyId = -1;
	private static String proxy = null;
	private static int pinsert = -1;
	private static boolean apnChanged = false;
	
	/**
	 *  Constructor
	 * @param handler
	 *            
	 */
	public HttpHandler(Handler handler) {
		// Stored statically, so the newest handler receives progress from every instance.
		HttpHandler.msgHandler = handler;
	}
	/**
	 *  Update the progress
	 * @param count
	 *            Transfer data length
	 */
	private void changeProgress(int count) {

		LogUtil.debug("msgHandler:" + msgHandler);
		if (msgHandler != null) {
			Message msg = new Message();
			// Progress message: what 12, arg1 13, arg2 the running byte total, e.g. 3072 after
			// three full 1024-byte chunks.
			msg.what = 12;
			msg.arg1 = 13;
			msg.arg2 = count;

			msgHandler.sendMessage(msg);
		}
	}

	public static Handler msgHandler;
	private static Preferences preferences;

	/**
	 * @param index
	 *            unused
	 * @param pre
	 *            Preferences Instance
	 */
	public static void setPreferences(int index, Preferences pre) {
		HttpHandler.preferences = pre;
	}

	/**
	 * 
	 * @param context
	 */
	public HttpHandler(Context context) {
		// Stored statically; used for file output, URL lookup and APN access by every instance.
		HttpHandler.context = context;
	}

	/**
	 * Sets the common request properties
	 */
	private void configureConnection(HttpURLConnection connection) {

		connection.setDoOutput(true);
		connection.setDoInput(true);
		connection.setUseCaches(false);
		connection.setInstanceFollowRedirects(true);
		connection.setRequestProperty("Accept", "*/*");
		connection.setRequestProperty("Connection", "Keep-Alive");
		connection.setRequestProperty("Server", "SampleVendor");

		// The connect timeout is taken from AppConfig.serverPortNumber; reads give up after 60
		// seconds.
		connection.setConnectTimeout(AppConfig.serverPortNumber);
		connection.setReadTimeout(60000);

		connection.setRequestProperty("Content-Type", contentType);
		
		// Range and Referer are sent only when set to a non-empty value.
		if (!rangeHeader.equals("")) {
			connection.setRequestProperty("Range", rangeHeader); //resume a partial transfer
		}
		if (!referer.equals("")) {
			connection.setRequestProperty("Referer", referer);
		}
	}
	/**
	 * download
	 * 
	 * @param isSave
	 */
	public static void setSaveToFile(boolean isSave, String fName) {
		HttpHandler.saveToFile = isSave;
		// When isSave is false the previous fileName is kept.
		if (isSave) {
			HttpHandler.fileName = fName;
		}
	}


	/**
	 * upload
	 * 
	 * @param upload
	 */
	public static void setUploadProgress(boolean upload) {
		// Both progress setters reset the shared byte counter, so upload and download totals start
		// at zero.
		bytesTransferred = 0;
		uploadProgress = upload;
	}
	
	/**
	 * @param download
	 */
	public static void setDownloadProgress(boolean download) {
		bytesTransferred = 0;
		downloadProgress = download;
	}

	private boolean logResponse(byte b[]) {
		// Bodies over 20 * 1024 = 20480 bytes are not logged and the method returns false.
		if (b.length > 20 * 1024)
			return false;
		String s = new String(b);
		String requestUrl = url.toString();

		LogUtil.debugWithTrace(new Exception(), "url: " + requestUrl);
		// For the URLs with ids 1 and 3, the logged text is the bytes after passing through
		// XorCipher.encrypt.
		LogUtil.debug((requestUrl.equals(UrlConfig.getRealUrl(1, context))||requestUrl.equals(UrlConfig.getRealUrl(3, context)) ) ? new String(XorCipher.encrypt(b)) : s);

		return true;
	}

	/**
	 * read data
	 * 
	 * @param mcon
	 * @return byte[] Response
	 * @throws IOException
	 */
	private byte[] readResponse(HttpURLConnection mcon) throws IOException {
		byte responseBuffer[] = null;
		ByteArrayOutputStream byteArray = null;
		// Returns null when the request was cancelled before reading began.
		if (!cancelled) {

			FileOutputStream fileStream = null;
			byteArray = new ByteArrayOutputStream();
			InputStream mis = null;
			try {
				InputStream stream = mcon.getInputStream();//read the HTTP server response
				mis = new BufferedInputStream(stream);
			} catch (Exception e) {
				// If this fails, mis stays null and the first read below throws, which processData
				// reports as a failure.
				LogUtil.debugWithTrace(new Exception(), "InputStream Exception :"+e);
			}

			if (saveToFile) {
				fileStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
				if (null == fileStream) {
					// Also returns null when no output file is available.
					return responseBuffer;
				}
			}

			int i = 0;
			byte buf[] = new byte[1024];
			do {
				i = mis.read(buf, 0, 1024);
				if (i == -1) { //end of data
					break;
				}
				if (!cancelled) {

					if (downloadProgress) {
						bytesTransferred += i;
						changeProgress(bytesTransferred);
					}

					if (saveToFile) {
						fileStream.write(buf, 0, i);
						fileStream.flush();
					} else {
						byteArray.write(buf, 0, i);
					}
				} else {

					// Cancelling mid-download deletes the partly written file.
					if (saveToFile) {
						fileStream.close();
						context.deleteFile(fileName);
						fileStream = null;
					}

					break;
				}
			} while (true);

			mis.close();
			if (saveToFile) {
				// File mode lasts for one response only; call setSaveToFile again before the next
				// file download.
				saveToFile = false;
				if (null != fileStream) {
					fileStream.close();
				}
				// the value responseBuffer doesn't matter when saving to a file
				responseBuffer = new byte[1];
			} else {
				responseBuffer = byteArray.toByteArray();
			}
		}

		return responseBuffer;
	}

	private void sendRequestData(HttpURLConnection connection)
			throws IOException {
		LogUtil.warnWithTrace(new Exception(), "httphandler sendDataToTheServer url: " + url);
		if (connection == null) {
			LogUtil.debugWithTrace(new Exception(), "Http Conn Is Null");
			return;
		}

		OutputStream os = null;
		LogUtil.debugWithTrace(new Exception(), "requestbytes:" + requestBytes);
		// Nothing is sent when requestBytes is null or the request is already cancelled.
		if (requestBytes != null && !cancelled) {
			try {
				LogUtil.errorWithTrace(new Exception(), "get outputstream");
				os = connection.getOutputStream();
			} catch (Exception e) {
				LogUtil.debugWithTrace(
						new Exception(), ("OutputStream Excepiton :" + e));
			}
			ByteArrayInputStream mbis;
			int j;
			byte[] buffer;

			mbis = new ByteArrayInputStream(requestBytes);

			j = 0;
			buffer = new byte[1024];
			// Writes in 1024-byte chunks so a cancel can stop the upload between chunks.
			while ((j = mbis.read(buffer, 0, 1024)) != -1) {
				if (cancelled) {
					LogUtil.debug("httphandler sendDataToTheServer cancel;");
					break;
				}
				if (uploadProgress) {
					bytesTransferred += j;
					changeProgress(bytesTransferred);
				}
				os.write(buffer, 0, j);
				LogUtil.debug("os.write(buffer, 0, bytesRead)");
				os.flush();
			}
			logResponse(requestBytes);
			mbis.close();
			os.close();
		}
	}

	/**
	 * open connection
	 * 
	 * @return HttpURLConnection
	 * @throws IOException
	 */
	private HttpURLConnection openConnection() throws IOException {
		// The proxy is chosen from the current APN on every request.
		Proxy apnProxy = ApnHelper.getCurrentProxy(context);
		if (null != apnProxy) {
			this.setProxy(apnProxy);
		} else {
			this.disableProxy();
		}

		HttpURLConnection conn;
		if (useProxy) {
			// setProxy only raises the flag; the Proxy used here is apnProxy itself.
			conn = (HttpURLConnection) url.openConnection(apnProxy);
		} else {
			conn = (HttpURLConnection) url.openConnection();
		}

		configureConnection(conn);
		LogUtil.warnWithTrace(new Exception(), "requestMethod: " + requestMethod);
		conn.setRequestMethod(requestMethod); //may be GET and POST
		
		return conn;
	}

	public int connectWithBody(byte[] body, String _url) {
		setRequestBytes(body);
		// Only the URL with id 5 switches to octet-stream. The content type then stays on this
		// instance for later requests.
		if (_url.equals(UrlConfig.getRealUrl(5, context))) {
			setContentType("application/octet-stream");
		}
		setUrl(_url);
		// Reset must come before the thread starts, or waitForResponse could see the previous
		// request's finished flag.
		reset();

		new ConnectThread(this).start();//runs processData()

		String log = "connect : " + _url + "\n";
		logResponse(log.getBytes());
		
		// Always returns 9; the outcome comes from waitForResponse.
		return 9;
	}

	/**
	 * @param contentType
	 */
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	/**
	 * set canceled
	 * 
	 * @param cancelled
	 */
	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
	/**
	 * @param requestBytes
	 */
	public void setRequestBytes(byte[] requestBytes) {
		this.requestBytes = requestBytes;
	}

	/**
	 * Waits until processData has finished
	 * 
	 * @return Response data
	 */
	public synchronized byte[] waitForResponse() {
		while (!finished) {
			try {
				wait();
			} catch (InterruptedException ie) {
				ie.printStackTrace();
				return null;
			}
		}
		byte[] result = null;
		if (!cancelled && succeeded) {
			if (responseBytes != null && responseBytes.length > 0) {
				result = responseBytes;
			}
		}
		return result;
	}

	/**
	 * set Proxy
	 * 
	 * @param proxy
	 *            the Proxy to set
	 */
	public void setProxy(Proxy proxy) {
		this.useProxy = true;
	}

	/**
	 * set useProxy
	 * 
	 */
	public void disableProxy() {
		this.useProxy = false;
	}

	/**
	 * @param requestMethod
	 */
	public void setRequestMethod(String requestMethod) {
		this.requestMethod = requestMethod;
	}

	public void reset() {
		finished = false;
		succeeded = false;
		cancelled = false;
	}

	/**
	 * Set Url
	 * 
	 * @param _url
	 *            Url String
	 */
	public void setUrl(String _url) {
		URL url = null;
		try {
			// A malformed URL leaves url null, and the next connection attempt fails.
			url = new URL(_url);
		} catch (MalformedURLException e) {

		}
		
		this.url = url;
	}

	/**
	 * handler url connection
	 * 
	 */
	public synchronized void processData() {
		LogUtil.debugWithTrace(new Exception(), "Option Selected :"+VipActivity.selectedOption);
		HttpURLConnection conn = null;

		System.out.println("  HttpHandler....");
		responseBytes = null;
		try {
			conn = openConnection();
			LogUtil.debugWithTrace(new Exception(), "" + conn);

			/**Data to the server connection*/
			sendRequestData(conn);

			/**receive the server return data */
			responseBytes = readResponse(conn);

			succeeded = true;
		} catch (Exception e) {
			LogUtil.debugWithTrace(new Exception(), "processData is failed :"+e);
			succeeded = false;
			return;
		} finally {
			// Set in finally so waiters wake even when the request fails.
			finished = true;

			/**close connect*/
			if (conn != null) {
				conn.disconnect();
			}

			// Every request, successful or not, resets VipActivity.selectedOption to -1.
			VipActivity.selectedOption = -1;
			notify();
		}
	}

	/**
	 * @param referer
	 *            the referer to set
	 */
	public void setReferer(String referer) {
		this.referer = referer;
	}

	/**
	 *  Change APN
	 */
	public void changeApn(){
	    Cursor cursor = ApnHelper.queryPreferApn(context);
    	if (null != cursor) {
    		if (cursor.getCount() > 0) {
    			proxyId = cursor.getColumnIndex(BaseColumns._ID);
    			LogUtil.errorWithTrace(new Exception(), "Current apn id: "
    					+ proxyId);
    		}
    		cursor.close();
        }
		
    	AppConfig.protocolVersion = ApnHelper.getOperatorType(context);
    	LogUtil.debugWithTrace(new Exception(), "Operator : "  + AppConfig.protocolVersion);
    	
	    // Find the APN currently in use
	    HashMap<String, String> apnInfo = ApnHelper.getCurrentApnInfo(context);
	    String id = apnInfo.get("id");
	    
	    // proxyId and proxy are updated only when the current APN reports an id.
	    if (!TextUtils.isEmpty(id)) {
	    	proxyId = Integer.parseInt(apnInfo.get("id"));
		    proxy = apnInfo.get("proxy");
		    preferences.setCurrentApnId(proxyId);
	    }
	    
	    
	    LogUtil.debugWithTrace(new Exception(), "Current Apn ID :" + id + "Proxy :" + proxy);
		// Without a proxy, insert a temporary APN and switch to it
	    if ("".equals(proxy) || proxy == null) {
		    pinsert = ApnHelper.insertApn(context, ApnHelper.buildApn(context));
	    
		    LogUtil.debugWithTrace(new Exception(), " Proxy ID "+pinsert);
	    
		    // A positive pinsert means the APN was inserted. apnChanged marks that recoverApn has
		    // something to restore.
		    if (pinsert > 0) {
			    apnChanged = true;
			    ApnHelper.setCurrentApn(context, pinsert);
			    preferences.setRecoverApn(false);
			    long change_start = System.currentTimeMillis();  //current time
			    LogUtil.errorWithTrace(new Exception(), "APN Change Start :"
						+ change_start);
		        // Network type 1 is Wi-Fi in ConnectivityManager; while it is connected, wait an
		        // extra 6 seconds.
		        if (((ConnectivityManager)context.getSystemService(
						Context.CONNECTIVITY_SERVICE)).getNetworkInfo(1).
						isConnected())
					{
						try {
							Thread.sleep(6000L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				// Wait up to about 15 seconds for the mobile network to report CMWAP
				do {
					try {
						LogUtil.errorWithTrace(new Exception(), " Thread sleep 1000");
						Thread.sleep(1000L);
					} catch (InterruptedException e) {
						LogUtil.errorWithTrace(new Exception(), " Exception :"
								+ e.getMessage());
						e.printStackTrace();
					}
					NetworkInfo wifinfo, mobinfo;
					ConnectivityManager cm = (ConnectivityManager)context
							.getSystemService(Context.CONNECTIVITY_SERVICE);
					mobinfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
					wifinfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

					if ((System.currentTimeMillis() - change_start >= 15016L)
							|| ("CMWAP".equals(mobinfo.getExtraInfo())))
						break;
				} while (true);
				change_start = System.currentTimeMillis();
				NetworkInfo wifinfo, mobinfo;
				// Wait up to about 15 seconds for the mobile network to connect
				do {
					try {
						LogUtil.errorWithTrace(new Exception(), " Thread sleep 1000");
						Thread.sleep(1000L);
					} catch (InterruptedException e) {
						LogUtil.errorWithTrace(new Exception(), " Exception :"
								+ e.getMessage());
						e.printStackTrace();
					}
					ConnectivityManager cm = (ConnectivityManager)context
							.getSystemService(Context.CONNECTIVITY_SERVICE);
					mobinfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
					wifinfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

					if ((System.currentTimeMillis() - change_start >= 15016L)
							|| (mobinfo.isConnected()))
						break;
				} while (true);
				LogUtil.errorWithTrace(new Exception(), "Apn Change End :"
						+ System.currentTimeMillis());
		        LogUtil.errorWithTrace(new Exception(), " Name :" + mobinfo.getExtraInfo()
						+ " wifi name: " + wifinfo.getExtraInfo() + 
						" Mobi :" + mobinfo.isConnected()+" Wifi :"+wifinfo.isConnected());
		    }
	    }
	}
	
	/**
	 *  Change it back to apn
	 */
	public void recoverApn() {
    	// Runs at most once per APN change because the flag is cleared first.
    	if (apnChanged) {
    		apnChanged = false;
    		preferences.setRecoverApn(true);
    		ApnHelper.restoreApn(context,proxyId, pinsert);
    		LogUtil.debugWithTrace(new Exception(), " Recover Apn ID["+proxyId +"] Successed! ");
    	}
	}

	/**
	 * @param rangeHeader
	 *            the rangeHeader to set
	 */
	public void setRangeHeader(String rangeHeader) {
		this.rangeHeader = rangeHeader;
	}
	/**
	 * Only Process URL
	 * 
	 * @param _url
	 *            URL String
	 * @return 9
	 */
	public int connect(String _url) {
		// Any requestBytes set earlier on this instance are sent again by this request.
		setUrl(_url);
		reset();

		new ReconnectThread(this).start();//runs processData()

		String log = "connect : " + _url + "\n";
		logResponse(log.getBytes());

		return 9;
	}
}
