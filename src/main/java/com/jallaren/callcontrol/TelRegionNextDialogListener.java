package com.jallaren.callcontrol;

import android.content.DialogInterface;

class TelRegionNextDialogListener implements DialogInterface.OnClickListener {
	final TelRegion owner;
	
	TelRegionNextDialogListener(
			TelRegion owner){
		this.owner = owner;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		owner.removeDialog(2);
		// Steps through remindMessages. After the last one, the request goes on and dialog 1 follows.
		TelRegion.remindIndex++;
		if (TelRegion.remindIndex < TelRegion.remindMessages.size()) {
			owner.showDialog(2);
		} else {
			owner.requestManager.next();
			owner.showDialog(1);
		}
	}

}
