/*
 * Looks up the owner location of the number typed in TelNumSelect through
 * PhoneStateReceiver.getOwnerLocation and shows the result as the title of a plain dialog.
 */
package com.jallaren.debug;

import android.app.Dialog;
import android.view.View;

import com.jallaren.telnumowner.PhoneStateReceiver;

class TelNumClickListener implements View.OnClickListener {
	
	final TelNumSelect telNumSelect;

	TelNumClickListener(TelNumSelect ts) {
		telNumSelect = ts;
	}
	
	@Override
	public void onClick(View v) {
		String phoneNum = telNumSelect.phoneInput.getText().toString();
		String location = PhoneStateReceiver.getOwnerLocation(telNumSelect, phoneNum, " ");
		Dialog nameDialog = new Dialog(telNumSelect);
		nameDialog.setTitle(location);
		nameDialog.show();
	}
	
}
