/*
 * When its dialog is cancelled, dismisses the dialog and then finishes the import activity, so
 * backing out also leaves the screen.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class ImportSmsExitCancelDialogListener implements DialogInterface.OnCancelListener{

	final ImportSmsListWithBlackWhite activity;
	ImportSmsExitCancelDialogListener(ImportSmsListWithBlackWhite activity){
		this.activity = activity;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		activity.finish();
	}

}
