package com.jallaren.callcontrol;

import android.content.DialogInterface;

class TelRegionDownloadConfirmListener implements DialogInterface.OnClickListener {
	final TelRegion owner;
	
	TelRegionDownloadConfirmListener(
			TelRegion owner){
		this.owner = owner;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		// Cancels the request, then clears the progress dialog and the downloading flag.
		owner.removeDialog(2);
		owner.requestManager.cancel(owner.requestId);
		owner.progressDialog.dismiss();
		owner.cancelOnBack = false;
	}

}
