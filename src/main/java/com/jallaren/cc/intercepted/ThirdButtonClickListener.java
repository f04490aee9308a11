package com.jallaren.cc.intercepted;

import android.view.View;

/**
 * Forwards clicks to the third-button handler of the records screen it was built with.
 */
class ThirdButtonClickListener implements View.OnClickListener {

	final InterceptedRecords records;

	ThirdButtonClickListener(InterceptedRecords interceptedrecords) {
		super();
		records = interceptedrecords;
	}

	@Override
	public void onClick(View view) {

		records.openVip();

	}
}
