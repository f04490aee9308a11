/*
 * View click handler that logs usage event 702 with no arguments, then shows the space's dialog
 * number 3.
 */
package com.jallaren.cc.privacy;

import android.view.View;

import com.jallaren.cc.db.UserDataManager;

class ShowDialogClickListener implements View.OnClickListener {
	final PrivacySpace space;
	ShowDialogClickListener(PrivacySpace s) {
		space = s;
	}
	
	@Override
	public void onClick(View v) {
		UserDataManager.logEvent(space, 702, new Object[0]);

		space.showDialog(3);
	}
}
