/*
 * Flips the incoming-call region display setting on each change, going by the stored flag rather
 * than newValue, and sets the checkbox and summary to match.
 */
package com.jallaren.callcontrol;

import android.preference.Preference;

class IncomingRegionPreferenceListener implements
		Preference.OnPreferenceChangeListener {

	final TelRegion owner;
	
	IncomingRegionPreferenceListener(
			TelRegion owner){
		this.owner = owner;
	}
	
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (owner.preferences.getIsIncomingShowRegion()) {
			owner.preferences.setIncomingShowRegion(false);
			owner.incomingRegionPref.setSummary(R.string.switch_off);
			owner.incomingRegionPref.setChecked(false);
		} else {
			owner.preferences.setIncomingShowRegion(true);
			owner.incomingRegionPref.setSummary(R.string.incoming_region_show_summary);
			owner.incomingRegionPref.setChecked(true);
		}
		// Returning false stops the framework from applying newValue over the state already set
		// above.
		return false;
	}

}
