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
		// Steps through pendingRegions. After the last one, finishAll runs and dialog 1 follows.
		TelRegion.currentIndex++;
		if (TelRegion.currentIndex < TelRegion.pendingRegions.size()) {
			owner.showDialog(2);
		} else {
			owner.regionManager.finishAll();
			owner.showDialog(1);
		}
	}

}
