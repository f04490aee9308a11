package com.jallaren.cc.intercepted;

import android.view.View;

/**
 * Forwards clicks to the first-button handler of the records screen it was built with.
 */
class FirstButtonClickListener implements View.OnClickListener {
	final InterceptedRecords records;

	FirstButtonClickListener(InterceptedRecords interceptedrecords) {
		super();
		records = interceptedrecords;
	}

	@Override
	public void onClick(View view) {
		records.openInterceptionSetting();
	}
}
