package com.jallaren.cc.vip;

import android.view.View;
import android.widget.AdapterView;

class IntroduceSelectionListener implements AdapterView.OnItemSelectedListener {

	final VipIntorduceActivity activity;

	IntroduceSelectionListener(VipIntorduceActivity vipActivity) {
		activity = vipActivity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Arrow visibility is updated, then currentPosition is stored. The arrow listeners step
		// from currentPosition.
		activity.updateArrows(position);
		activity.currentPosition = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
