/*
 * Switches from Login to CheckUserName with back_to_network_guide false. It first saves the
 * current sessionType as the backup login address, then finishes Login.
 */
package com.jallaren.cloud.contact;

import android.content.Intent;
import android.view.View;

class OpenCheckUserNameListener implements View.OnClickListener {
	final Login login;

	OpenCheckUserNameListener(Login login) {
		this.login = login;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(login, CheckUserName.class);
		intent.putExtra("back_to_network_guide", false);
		login.preferences.setBackupLoginAddress(login.sessionType);
		login.startActivity(intent);
		login.finish();
	}

}
