/*
 * Reports the backup status from a response holding both BackupInfo and Status tags to the static
 * statusHandler as a what-19 message, with codes 101 to 104 and 110 mapped to text strings.
 * statusHandler is set only by the one-argument constructor, while handleResponse reads strings
 * through the context given to the three-argument one, so a response carrying both tags needs
 * statusHandler assigned beforehand by some earlier instance.
 */
package com.jallaren.cc.net.transaction;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jallaren.LogUtil;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.net.account.LoggedXmlReader;

import java.util.ArrayList;

public class BackupStatusTransaction extends Transaction {
	/**
	 * Shared by every instance; only the single-argument constructor assigns it.
	 */
	public static Handler statusHandler;

	public BackupStatusTransaction(Context context,
			LoggedXmlReader netConnection, Handler messageHandler) {
		setContext(context);
		setNetConnection(netConnection);
		setHandler(messageHandler);
	}
	public BackupStatusTransaction(Handler handler){
		BackupStatusTransaction.statusHandler = handler;
	}

	@Override
	int getCommand() {
		return 8201;
	}

	@Override
	int handleResponse(Handler handler, byte[] data,
			ArrayList<Transaction> extraTransactions) {
		// Stays 8 for each of the listed error codes; only an unlisted non-empty status changes it
		// to 10.
		int returnCode = 8;

		LogUtil.debug("handlerResponseMsg, command" + getCommand());

		Message msg = new Message();
		if (netConnection.containsTag("BackupInfo")
				&& netConnection.containsTag("Status")) {

			String status = netConnection.getText("Status");
			LogUtil.debug("status="+status);
			if (status != null && !status.equals("")) {
				if (status.equals("101")) {
					msg.what = 19;
					msg.arg1 = 37;
					msg.obj = this.context.getString(R.string.USERNAME_NOT_EXIST);
					statusHandler.sendMessage(msg);
				} else if (status.equals("102")) {
					msg.what = 19;
					msg.arg1 = 37;
					msg.obj = this.context.getString(R.string.PASSWORD_ERROR);
					statusHandler.sendMessage(msg);
				} else if (status.equals("103")) {
					msg.what = 19;
					msg.arg1 = 37;
					msg.obj = this.context.getString(R.string.DECRIPT_ERROR);
					statusHandler.sendMessage(msg);
				} else if (status.equals("104")) {
					msg.what = 19;
					msg.arg1 = 37;
					msg.obj = this.context.getString(R.string.DATA_ERROR);
					statusHandler.sendMessage(msg);
				} else if (status.equals("110")) {
					msg.what = 19;
					msg.arg1 = 37;
					msg.obj = this.context.getString(R.string.SYSTEM_ERROR);
					statusHandler.sendMessage(msg);
				}else{
					// Any status other than 101, 102, 103, 104 or 110 counts as success here and
					// is sent with arg1 13, arg2 -1 and no text.
					statusHandler.sendMessage(statusHandler.obtainMessage(
							19,
							13, -1));
					returnCode = 10;
				}
			} else {
				returnCode = sendBackupError(handler, getCommand());
			}
		} else {
			returnCode = sendBackupError(statusHandler, getCommand());
		}

		return returnCode;
	}

	/**
	 * Only logs and returns 8; neither argument changes the result.
	 */
	private int sendBackupError(Handler handler, int returnCode) {

		LogUtil.debug("****************Backup File 221");
		if (handler != null && !cancelled) {

		}
		return 8;
	}
}
