/*
 * Applies the outcome of a login to the Login screen when the activity is in the foreground. It
 * reads Code from requestParams. A Code of 0 sets an activity result or opens Setting according to
 * sessionType, stores the entered credentials and finishes. A Code of -1, -2 or -3 shows the
 * matching error dialog.
 */
package com.jallaren.cloud.contact;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.jallaren.LogUtil;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.common.CommonHelper;

class LoginResultRunnable implements Runnable {
	final Login login;
	final int resultCode;

	LoginResultRunnable(Login login, int resultCode) {
		super();
		this.login = login;
		this.resultCode = resultCode;
	}

	public void run() {
		// Results that arrive while Login is not in the foreground are dropped without any dialog.
		if (login.isForeground) {
			// Result codes 8 and 16 are reported as send/receive errors before Code is read.
			if (resultCode == 8
					|| resultCode == 16) {
				CommonHelper.showResourceMessageDialog(login, R.string.SEND_RECEIVE_ERROR,
						R.string.label_tip, login.dialog);
			} else if (login.requestParams.containsTag("Code")) {
				String result = login.requestParams.getText("Code");

				LogUtil.debug("*******login code*******" + result);
				LogUtil.debug("msession=" + login.sessionType);

				if (result.equals("0")) {
					// Each listed session returns a result code plus a session extra; for example,
					// 8 gives result 5 with session 8. Case 3 sets session 6, not 3. Unlisted
					// types only set needReload.
					switch (login.sessionType) {
					case 3:
						Intent intent = new Intent();
						intent.putExtra("session", 6);
						login.setResult(7, intent);
						break;
					case 4:
						Intent intent2 = new Intent(login, Setting.class);
						intent2.putExtra("login_succ", true);
						// projectCode defaults to 1 when the starting intent lacks it, and is
						// stored via setNextBackupDays.
						int code = login.getIntent().getIntExtra("projectCode",
								1);
						LogUtil.debug("codes=" + code);
						login.preferences.setNextBackupDays(code);
						login.startActivity(intent2);
						break;
					case 5:
						Intent intent3 = new Intent();
						intent3.putExtra("session", 5);
						login.setResult(2, intent3);
						break;
					case 6:
						Intent intent4 = new Intent();
						intent4.putExtra("session", 6);
						login.setResult(6, intent4);
						break;
					case 7:
						Intent intent5 = new Intent();
						intent5.putExtra("session", 7);
						login.setResult(2, intent5);
						break;
					case 8:
						LogUtil.debug("getsession=" + login.sessionType);
						Intent intent6 = new Intent();
						intent6.putExtra("session", 8);
						login.setResult(5, intent6);
						break;
					case 9:
						Intent intent7 = new Intent();
						intent7.putExtra("session", 9);
						login.setResult(5, intent7);
						break;
					case 10:
						Intent intent8 = new Intent();
						intent8.putExtra("session", 10);
						login.setResult(2, intent8);
						break;
					case 11:
						Intent intent9 = new Intent();
						intent9.putExtra("session", 11);
						login.setResult(6, intent9);
						break;
					case 15:
						Intent intent10 = new Intent();
						intent10.putExtra("session", 15);
						login.setResult(5, intent10);
						break;
					default:
						ContactSyncInterface.needReload = true;
						break;
					}

					String inputUser = login.userNameInput.getText().toString();
					String inputPassword = login.passwordInput.getText()
							.toString();
					SharedPreferences sp = login.getSharedPreferences(
							"contact", Context.MODE_PRIVATE);
					// The previous user must be read here, before the new name is saved below;
					// otherwise the comparison would always match.
					String lastUser = sp
							.getString("user", "");

					// SMS and call log last dates reset to 0 for a sina account or a changed user;
					// switching from user a to user b resets both.
					if (login.isSinaAccount) {
						login.preferences.setSmsLastDate(0);
						login.preferences.setCallLogLastDate(0);
					} else if (!lastUser.equals(inputUser)) {
						login.preferences.setSmsLastDate(0);
						login.preferences.setCallLogLastDate(0);
					}

					// The remember choice is written synchronously with commit, before the
					// credentials are saved.
					sp.edit()
							.putBoolean("remember", login.rememberCheck.isChecked())
							.commit();

					CommonHelper.savePreferenceString(login,
							"contact",
							"user", inputUser);
					CommonHelper.savePreferenceString(login,
							"contact",
							"password", inputPassword);
					// A login here always clears the stored sina flag.
					CommonHelper.savePreferenceBoolean(login,
							"contact",
							"sina", false);

					login.finish();
				} else if (result.equals("-1")) {
					CommonHelper.showResourceMessageDialog(login, R.string.SYSTEM_ERROR,
							R.string.label_tip, login.dialog);
				} else if (result.equals("-2")) {
					CommonHelper.showResourceMessageDialog(login, R.string.USERNAME_NOT_EXIST,
							R.string.label_tip, login.dialog);
				} else if (result.equals("-3")) {
					CommonHelper.showResourceMessageDialog(login, R.string.PASSWORD_ERROR,
							R.string.label_tip, login.dialog);
				}
			}
		}
	}
}
