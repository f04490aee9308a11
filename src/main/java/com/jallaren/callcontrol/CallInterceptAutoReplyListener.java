/*
 * Toggles the hangup auto-reply SMS setting on each click: the stored flag is flipped, the summary
 * is set to match, and the owner rebuilds its preferences with the new state.
 */
package com.jallaren.callcontrol;

import android.preference.Preference;

class CallInterceptAutoReplyListener implements
		Preference.OnPreferenceClickListener {
	final CallInterceptRule owner;
	
	CallInterceptAutoReplyListener(
			CallInterceptRule owner){
		this.owner = owner;
	}
	
	public boolean onPreferenceClick(Preference preference) {
		if (owner.preferences.getIsHangupAutoReplySms()) {
			owner.preferences.setHangupAutoReplySms(false);
			owner.autoReplySmsPreference.setSummary(R.string.send_sms_after_hangup_off);
			owner.addPreferences(false);
		} else {
			owner.preferences.setHangupAutoReplySms(true);
			owner.autoReplySmsPreference.setSummary(R.string.send_sms_after_hangup_on);
			owner.addPreferences(true);
		}
		// Returning true reports the click as handled.
		return true;
	}

}
