/*
 * Cancelling the dialog, for example with the back key, finishes the import list screen.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class ImportSmsBackCancelListener implements DialogInterface.OnCancelListener {

	final ImportSmsList owner;

	ImportSmsBackCancelListener(
			ImportSmsList owner){
		this.owner = owner;
	}

	public void onCancel(DialogInterface dialog) {
		owner.finish();
	}
}
