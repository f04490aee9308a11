/*
 * Closes the call-log import screen without importing anything when its cancel control is clicked.
 */
package com.jallaren.callcontrol;

import android.view.View;

class ImportCallLogCancelClickListener implements View.OnClickListener {

	final ImportCallLogList activity;

	ImportCallLogCancelClickListener(ImportCallLogList activity) {
		this.activity = activity;
	}

	public void onClick(View arg0) {
		activity.finish();
	}
}
