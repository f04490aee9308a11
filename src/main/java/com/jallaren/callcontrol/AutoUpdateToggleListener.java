/*
 * Flips the stored auto-update-region-data setting on each change, going by the stored value
 * rather than the proposed one, and updates the checkbox and its summary to match.
 */
package com.jallaren.callcontrol;

import android.preference.Preference;

class AutoUpdateToggleListener implements Preference.OnPreferenceChangeListener
{
	final TelRegion region;

	AutoUpdateToggleListener(TelRegion region)
    {
        this.region = region;
    }

	public boolean onPreferenceChange(Preference pref, Object value)
    {
        if (region.preferences.getAutoUpdateRegionData())
        {
            region.preferences.setAutoUpdateRegionData(false);
            region.autoUpdatePref.setSummary(R.string.switch_off);
            region.autoUpdatePref.setChecked(false);
        }
        else
        {
            region.preferences.setAutoUpdateRegionData(true);
            region.autoUpdatePref.setSummary(R.string.switch_on);
            region.autoUpdatePref.setChecked(true);
        }
        // Returning false rejects the framework's own update of the preference, since the checkbox
        // state was already set above.
        return false;
    }
}
