package com.jallaren.callcontrol;

import android.view.View;

/**
 * Import button handler: with nothing checked it shows a toast; otherwise it shows dialog 1 and
 * starts the activity's worker thread.
 */
class ImportSmsButtonClickListener implements View.OnClickListener{
	
	final ImportSmsListWithBlackWhite activity;
	
	ImportSmsButtonClickListener(ImportSmsListWithBlackWhite activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if(activity.noneChecked())
			activity.showEmptySelectionToast();
		else{
			activity.showDialog(1);
			activity.workerThread.start();
		}
	}
}
