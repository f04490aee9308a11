/*
 * View click handler that finishes the import activity directly, with no dialog and no check of
 * selected items.
 */
package com.jallaren.callcontrol;

import android.view.View;

class ImportSmsFinishClickListener implements View.OnClickListener{
	
	final ImportSmsListWithBlackWhite activity;
	
	ImportSmsFinishClickListener(ImportSmsListWithBlackWhite activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
