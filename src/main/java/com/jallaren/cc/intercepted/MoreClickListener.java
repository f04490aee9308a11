package com.jallaren.cc.intercepted;

import android.content.Intent;
import android.view.View;

import com.jallaren.cc.setting.MoreActivity;

class MoreClickListener implements View.OnClickListener {

	final InterceptedRecords records;

	MoreClickListener(InterceptedRecords interceptedrecords) {
		super();
		records = interceptedrecords;
	}

	@Override
	public void onClick(View view) {

		Intent mIntent = new Intent(records.context, MoreActivity.class);
		// Request code 99 lets the records screen recognise the result coming back from
		// MoreActivity.
		records.startActivityForResult(mIntent, 99);
	}
}
