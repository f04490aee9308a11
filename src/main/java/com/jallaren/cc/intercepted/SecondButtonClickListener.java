package com.jallaren.cc.intercepted;

import android.view.View;

/**
 * Forwards clicks to the second-button handler of the records screen it was built with.
 */
class SecondButtonClickListener implements View.OnClickListener {
	final InterceptedRecords records;

	SecondButtonClickListener(InterceptedRecords interceptedrecords) {
		super();
		records = interceptedrecords;
	}

	@Override
	public void onClick(View view) {
		records.openBlackWhite();
	}
}
