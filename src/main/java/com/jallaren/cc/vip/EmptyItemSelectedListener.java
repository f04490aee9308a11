package com.jallaren.cc.vip;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item listener.
 */
class EmptyItemSelectedListener implements AdapterView.OnItemSelectedListener {
	private final VipActivity activity;

	EmptyItemSelectedListener(VipActivity vipActivity) {
		activity = vipActivity;
	}

	/**
	 * Selecting an item and clearing the selection are both ignored.
	 */
	public void onItemSelected(AdapterView parent, View v, int position, long id) {
	}

	public void onNothingSelected(AdapterView parent) {
	}
}
