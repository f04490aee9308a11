/*
 * Leaves the Login screen: it cancels the pending login request if a network manager exists and
 * finishes the activity. It then opens the network guide on first login, or Setting with
 * login_succ false for session type 4.
 */
package com.jallaren.cloud.contact;

import android.content.Intent;
import android.view.View;

class LoginButtonListener implements View.OnClickListener {
	final Login login;

	LoginButtonListener(Login login) {
		this.login = login;
	}

	@Override
	public void onClick(View v) {
		if (login.netManager != null) {
			login.netManager.cancel(login.pendingRequestTime);

		}

		login.finish();

		if (login.isFirstLogin) {
			login.startActivity(new Intent(login,
					ContactBackupNetworkGuide.class));
		} else if (login.sessionType == 4) {
			Intent intent = new Intent(login, Setting.class);
			intent.putExtra("login_succ", false);
			login.startActivity(intent);

		} else if (login.sessionType == 10
				|| login.sessionType == 3) {
			login.finish();
		}
	}

}
