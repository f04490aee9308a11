package com.jallaren.cc.vip;

import android.view.View;

class PreviousArrowClickListener implements View.OnClickListener {

	final VipIntorduceActivity activity;

	PreviousArrowClickListener(VipIntorduceActivity vipActivity) {
		activity = vipActivity;
	}

	@Override
	public void onClick(View v) {
		// A hidden left arrow marks position 0, so the selection never drops below zero.
		if (activity.leftArrow.getVisibility() == View.VISIBLE) {
			activity.gallery.setSelection(activity.currentPosition - 1);
		}
	}
}
