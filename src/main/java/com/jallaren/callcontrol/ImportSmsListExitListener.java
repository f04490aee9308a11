/*
 * Dialog button handler that finishes the ImportSmsList screen on any button, without dismissing
 * the dialog first.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class ImportSmsListExitListener implements DialogInterface.OnClickListener{

	final ImportSmsList list;
	
	ImportSmsListExitListener(ImportSmsList list){
		this.list = list;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		list.finish();
	}

}
