/*
 * Any button it is set on removes dialog 3 from the owner, so the next showDialog(3) builds that
 * dialog afresh.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class TelRegionDismissListener implements DialogInterface.OnClickListener {
	final TelRegion owner;
	
	TelRegionDismissListener(
			TelRegion owner){
		this.owner = owner;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		owner.removeDialog(3);
	}

}
