/*
 * Preference click handler toggling the daily spam SMS reminder switch; turning it on shows the
 * reminder time from the rule as summary, turning it off shows the switch off text.
 */
package com.jallaren.callcontrol;

import android.preference.Preference;

class DailySpamRemindClickListener implements Preference.OnPreferenceClickListener{

	final SmsInterceptRule rule;
	
	DailySpamRemindClickListener(SmsInterceptRule rule){
		this.rule = rule;
	}
	@Override
	public boolean onPreferenceClick(Preference preference) {
		if(rule.preferences.getDailySpamSmsRemindSwitch()){
			rule.preferences.setDailySpamSmsRemindSwitch(false);
			preference.setSummary(R.string.switch_off);
		}else{
			rule.preferences.setDailySpamSmsRemindSwitch(true);
			preference.setSummary(rule.getSpamRemindTimeSummary());
		}
		return true;
	}

}
