package com.jallaren.callcontrol;

import android.view.View;

class CancelClickListener2 implements View.OnClickListener {

	final ImportCallLogList activity;

	CancelClickListener2(ImportCallLogList activity) {
		this.activity = activity;
	}

	public void onClick(View arg0) {
		// Leaves the import screen without importing anything.
		activity.finish();
	}
}
