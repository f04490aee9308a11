/*
 * Cancelling a remind dialog, for example with the back key, dismisses it and asks the activity to
 * show the entry at index+1 of the same items vector, passing showNext through unchanged.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

import java.util.Vector;

class AppUpdateRemindWithUpdateCancelListener implements DialogInterface.OnCancelListener {
	final AppUpdateActivity activity;
	final Vector items;
	final int index;
	final boolean showNext;
	
	AppUpdateRemindWithUpdateCancelListener(
			AppUpdateActivity activity, Vector items, int index, boolean showNext){
		this.activity = activity;
		this.items = items;
		this.index = index;
		this.showNext = showNext;
	}
	
	@Override
	public void onCancel(DialogInterface d) {
		d.dismiss();
		activity.showRemindDialogWithUpdate(items, index+1, showNext);
	}

}
