package com.jallaren.cc.vip;

import android.view.View;
import android.widget.AdapterView;

class GalleryItemClickListener implements AdapterView.OnItemClickListener {

	final VipActivity activity;

	GalleryItemClickListener(VipActivity vipActivity) {
		activity = vipActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The gallery position is taken as the price index, the same index TagClickListener reads
		// from a tag.
		activity.onPriceSelected(position);
	}
}
