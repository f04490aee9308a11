/*
 * Flips the outgoing-call region display setting on each change, going by the stored flag rather
 * than newValue, and sets the checkbox and summary to match.
 */
package com.jallaren.callcontrol;

import android.preference.Preference;

class OutgoingRegionPreferenceListener implements Preference.OnPreferenceChangeListener {
	final TelRegion owner;

	OutgoingRegionPreferenceListener(
			TelRegion owner){
		this.owner = owner;
	}

	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (owner.preferences.getIsOutgoingShowRegion()) {
			owner.preferences.setOutgoingShowRegion(false);
			owner.outgoingRegionPref.setSummary(R.string.switch_off);
			owner.outgoingRegionPref.setChecked(false);
		} else {
			owner.preferences.setOutgoingShowRegion(true);
			owner.outgoingRegionPref.setSummary(R.string.outgoing_region_show_summary);
			owner.outgoingRegionPref.setChecked(true);
		}
		// Returning false stops the framework from applying newValue over the state already set
		// above.
		return false;
	}

}
