package com.jallaren.cc.vip;

import android.view.View;

/**
 * Tag button click listener.
 */
class TagClickListener implements View.OnClickListener {
	private final VipActivity activity;

	TagClickListener(VipActivity vipActivity) {
		activity = vipActivity;
	}

	public void onClick(View v) {
		try {
			final Object os = v.getTag();
			// The tag's text must be a decimal integer, so "2" selects price 2. Non-numeric tags
			// are only logged.
			final int i = new Integer(os.toString());
			activity.onPriceSelected(i);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
}
