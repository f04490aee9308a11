/*
 * Handles replies to the login request on the handler's thread, closing any progress dialog and
 * passing errors or results to Login. Every handled case resets the stored backup login address to
 * 0.
 */
package com.jallaren.cloud.contact;

import android.os.Handler;
import android.os.Message;

import com.jallaren.LogUtil;

import java.util.Vector;

class LoginHandler extends Handler {
	final Login login;

	LoginHandler(Login login) {
		this.login = login;
	}

	@Override
	public void handleMessage(Message msg) {
		Vector<String> vecContent;
		String strContent;
		switch (msg.what) {
		case 400:
			if (login.progressDialog != null && login.progressDialog.isShowing()) {
				login.progressDialog.dismiss();
			}

			LogUtil.debug("why can not do here");
			
			// Error text is shown only for request 12290 with arg2 0, using the first element of
			// the Vector in obj.
			if (msg.arg1 == 12290
					&& msg.arg2 == 0) {
				vecContent = (Vector<String>) msg.obj;
				LogUtil.debug("vecContent=" + vecContent);
				strContent = vecContent.get(0).toString();
				login.showErrorDialog(strContent);
			}
			
			login.preferences.setBackupLoginAddress(0);
			break;
		case 2323:
			if (login.progressDialog != null) {
				login.progressDialog.dismiss();
			}
			login.showDialog(login.defaultSession);
			login.preferences.setBackupLoginAddress(0);
			break;
		case 9009:
			login.notifyResult(msg.arg1);
			login.preferences.setBackupLoginAddress(0);
			break;
		}
	}

}
