/*
 * Preference click handler that flips the stored report spam SMS flag and sets the summary to the
 * matching on or off text.
 */
package com.jallaren.callcontrol;

import android.preference.Preference;

class ReportSpamSmsClickListener implements Preference.OnPreferenceClickListener{

	final SmsInterceptRule rule;
	
	ReportSpamSmsClickListener(SmsInterceptRule rule){
		this.rule = rule;
	}
	@Override
	public boolean onPreferenceClick(Preference preference) {
		if(rule.preferences.getReportSpamSms()){
			rule.preferences.setReportSpamSms(false);
			preference.setSummary(R.string.switch_off);
		}else{
			rule.preferences.setReportSpamSms(true);
			preference.setSummary(R.string.switch_on);
		}
		return true;
	}

}
