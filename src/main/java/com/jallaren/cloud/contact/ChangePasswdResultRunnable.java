/*
 * Reacts to the outcome of a password change. On failure it shows an error dialog; on success it
 * saves the new password and closes ChangePasswd. It reads the reply's Code from accountParams, so
 * it must run after the request has filled that object.
 */
package com.jallaren.cloud.contact;

import android.widget.Toast;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.common.CommonHelper;

class ChangePasswdResultRunnable implements Runnable {
	final ChangePasswd changePasswdActivity;
	final int resultCode;

	ChangePasswdResultRunnable(ChangePasswd changePasswd, int resultCode) {
		super();
		this.changePasswdActivity = changePasswd;
		this.resultCode = resultCode;
	}

	public void run() {
		String result;
		// Nothing happens unless the activity has an account. Result codes 8 and 16 show the
		// send/receive error before Code is read.
		if (changePasswdActivity.hasAccount) {
			if (resultCode == 8
					|| resultCode == 16) {
				CommonHelper.showResourceMessageDialog(changePasswdActivity,
						R.string.SEND_RECEIVE_ERROR, R.string.label_tip,
						changePasswdActivity.errorDialog);
			} else {
				// With no Code tag, or a Code other than 0, -1, -2 or -3, no feedback is shown.
				if (changePasswdActivity.accountParams.containsTag("Code")) {
					result = changePasswdActivity.accountParams
							.getText("Code");

					if (result.equals("0")) {
						CommonHelper.savePreferenceString(
								changePasswdActivity,
								"contact",
								"password",
								changePasswdActivity.newPassword);
						CommonHelper.savePreferenceBoolean(
								changePasswdActivity,
								"contact",
								"sina", false);

						// The toast is raised after finish, using the activity as its context.
						changePasswdActivity.finish();
						Toast.makeText(changePasswdActivity,
								R.string.text_modify_password_succ,
								Toast.LENGTH_LONG).show();
					} else if (result.equals("-1")) {
						CommonHelper.showResourceMessageDialog(changePasswdActivity,
								R.string.SYSTEM_ERROR, R.string.label_tip,
								changePasswdActivity.errorDialog);
					} else if (result.equals("-2")) {
						CommonHelper
								.showResourceMessageDialog(changePasswdActivity,
										R.string.USERNAME_NOT_EXIST,
										R.string.label_tip,
										changePasswdActivity.errorDialog);
					} else if (result.equals("-3")) {
						CommonHelper.showResourceMessageDialog(changePasswdActivity,
								R.string.PASSWORD_ERROR, R.string.label_tip,
								changePasswdActivity.errorDialog);
					}
				}
			}
		}
	}
}
