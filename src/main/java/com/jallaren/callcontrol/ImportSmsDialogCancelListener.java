/*
 * Cancelling the dialog finishes the import list screen, so backing out of the dialog also leaves
 * the activity.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class ImportSmsDialogCancelListener implements
		DialogInterface.OnCancelListener {
	final ImportSmsList owner;
	
	ImportSmsDialogCancelListener(
			ImportSmsList owner){
		this.owner = owner;
	}
	
	public void onCancel(DialogInterface dialog) {
		owner.finish();
	}
	
	
}
