/*
 * Preference click handler that flips the stored cheat SMS notify flag and sets the preference
 * summary to match the new state.
 */
package com.jallaren.callcontrol;

import android.preference.Preference;

class CheatSmsNotifyClickListener implements Preference.OnPreferenceClickListener{

	final SmsInterceptRule rule;
	
	CheatSmsNotifyClickListener(SmsInterceptRule rule){
		this.rule = rule;
	}
	@Override
	public boolean onPreferenceClick(Preference preference) {
		if(rule.preferences.getCheatSmsNotify()){
			rule.preferences.setCheatSmsNotify(false);
			preference.setSummary(R.string.switch_off);
		}
		else{
			rule.preferences.setCheatSmsNotify(true);
			preference.setSummary(R.string.cheat_sms_notify_on);
		}
		// Returning true marks the click as handled.
		return true;
	}

}
