/*
 * Any button this listener is set on starts the owner's scan; the button index is not examined.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class ImportSmsConfirmDialogListener implements
		DialogInterface.OnClickListener {
	final ImportSmsList owner;
	
	ImportSmsConfirmDialogListener(
			ImportSmsList owner){
		this.owner = owner;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		owner.startScan();
	}
}
