/*
 * Toggles the hangup-call notify setting on each click, flipping the stored flag and switching the
 * summary between the off text and the hangup-notify-on text.
 */
package com.jallaren.callcontrol;

import android.preference.Preference;

class CallInterceptHangupNotifyListener implements
		Preference.OnPreferenceClickListener {
	final CallInterceptRule owner;
	
	CallInterceptHangupNotifyListener(
			CallInterceptRule owner){
		this.owner = owner;
	}

	public boolean onPreferenceClick(Preference preference) {
		if (owner.preferences.getIsHangupCallNotify()) {
			owner.preferences.setHangupCallNotify(false);
			owner.hangupNotifyPreference.setSummary(R.string.notify_off);
		} else {
			owner.preferences.setHangupCallNotify(true);
			owner.hangupNotifyPreference.setSummary(R.string.hangup_notify_on);
		}
		// Returns false, so the click is reported as not handled.
		return false;
	}

}
