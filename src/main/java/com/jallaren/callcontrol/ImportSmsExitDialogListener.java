/*
 * Any button of its dialog dismisses the dialog and finishes the import activity; the which
 * argument is ignored.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class ImportSmsExitDialogListener implements DialogInterface.OnClickListener{
	
	final ImportSmsListWithBlackWhite activity;
	ImportSmsExitDialogListener(ImportSmsListWithBlackWhite activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
