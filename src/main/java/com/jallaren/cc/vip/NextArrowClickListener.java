package com.jallaren.cc.vip;

import android.view.View;

class NextArrowClickListener implements View.OnClickListener {

	final VipIntorduceActivity activity;

	NextArrowClickListener(VipIntorduceActivity vipActivity) {
		activity = vipActivity;
	}

	@Override
	public void onClick(View v) {
		// A hidden right arrow marks the last page, so the gallery never steps past it.
		if (activity.rightArrow.getVisibility() == View.VISIBLE) {
			activity.gallery.setSelection(activity.currentPosition + 1);
		}
	}
}
