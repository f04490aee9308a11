package com.jallaren.callcontrol;

import android.content.DialogInterface;

class TelRegionRetryListener implements DialogInterface.OnClickListener {
	final TelRegion owner;
	
	TelRegionRetryListener(
			TelRegion owner){
		this.owner = owner;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		// Cancels the request and clears downloading; dialogs are left as they are.
		owner.requestManager.cancel(owner.requestId);
		owner.cancelOnBack = false;
	}

}
