package com.jallaren.cc.intercepted;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jallaren.callcontrol.CallInterceptRule;
import com.jallaren.callcontrol.RegularTimeInterception;
import com.jallaren.callcontrol.SmsInterceptRule;

class InterceptionSettingItemClickListener implements AdapterView.OnItemClickListener {
	final InterceptionSetting setting;

	InterceptionSettingItemClickListener(final InterceptionSetting setting) {
		super();
		this.setting = setting;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {

		// Dispatches on the clicked view's id, not on the position i; ids other than 1, 2 and 3 do
		// nothing.
		final int id = view.getId();
		if (id == 1) {
			// Clears first so usage event 200 is logged with no arguments when the call rule
			// screen opens.
			this.setting.records.clear();
			this.setting.dbManager.addTimedEvent(200,this.setting.records);

			this.setting.startActivity(new Intent(this.setting,
					CallInterceptRule.class));
		} else if (id == 2) {

			// Same clear-then-log, with event 203, before the SMS rule screen opens.
			setting.records.clear();
			setting.dbManager.addTimedEvent(203, setting.records);

			setting.startActivity(new Intent(this.setting,
					SmsInterceptRule.class));
		} else if (id == 3) {
			this.setting.startActivity(new Intent(this.setting,
					RegularTimeInterception.class));
		}
	}
}
