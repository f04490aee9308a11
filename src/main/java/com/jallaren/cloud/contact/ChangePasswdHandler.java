/*
 * Receives results of the password-change request on the handler's thread and updates
 * ChangePasswd, dismissing its progress dialog where one exists. Message codes other than 400,
 * 2323 and 9009 are ignored.
 */
package com.jallaren.cloud.contact;

import android.os.Handler;
import android.os.Message;

import java.util.Vector;

class ChangePasswdHandler extends Handler {
	final ChangePasswd changePasswdActivity;

	ChangePasswdHandler(ChangePasswd changePasswd) {
		super();
		this.changePasswdActivity = changePasswd;
	}

	@Override
	public void handleMessage(Message msg) {
		Vector<String> vecContent;
		String strContent;

		switch (msg.what) {
		case 400:
			if (changePasswdActivity.progressDialog != null) {
				changePasswdActivity.progressDialog.dismiss();
			}
			// Text is shown only for a reply to request 12291 with arg2 0, taken from the first
			// entry of the Vector in obj.
			if (msg.arg1 == 12291
					&& msg.arg2 == 0) {
				vecContent = (Vector<String>) msg.obj;
				strContent = vecContent.get(0).toString();

				changePasswdActivity.showMessageDialog(strContent);
			}
			break;
		case 2323:
			if (changePasswdActivity.progressDialog != null) {
				changePasswdActivity.progressDialog.dismiss();
			}
			changePasswdActivity.showDialog(changePasswdActivity.dialogId);
			break;
		case 9009:
			// arg1 is forwarded to notifyResult as the result code.
			changePasswdActivity.notifyResult(msg.arg1);
			break;
		}
	}

}
