/*
 * Toggles the cheat-call notify setting on each click, flipping the stored flag and switching the
 * summary between the off text and the cheat-notify-on text.
 */
package com.jallaren.callcontrol;

import android.preference.Preference;

class CallInterceptCheatNotifyListener implements
		Preference.OnPreferenceClickListener {
	final CallInterceptRule owner;
	
	CallInterceptCheatNotifyListener(
			CallInterceptRule owner){
		this.owner = owner;
	}
	
	public boolean onPreferenceClick(Preference preference) {
		if (owner.preferences.getIsCheatCallNotify()) {
			owner.preferences.setCheatCallNotify(false);
			owner.cheatCallNotifyPreference.setSummary(R.string.notify_off);
		} else {
			owner.preferences.setCheatCallNotify(true);
			owner.cheatCallNotifyPreference
					.setSummary(R.string.cheat_call_notify_on);
		}
		// Returns false, so the click is reported as not handled.
		return false;
	}

}
