package com.jallaren.cloud.contact;

import android.preference.Preference;

import com.jallaren.callcontrol.R;

class BackupWifiClickListener implements Preference.OnPreferenceClickListener
{

	BackupWifiClickListener(Setting owner)
	{
		this.owner = owner;
	}

	final Setting owner;

	/**
	 * Flips the backup-on-Wi-Fi setting and its summary. Returning false keeps the default
	 * preference click handling.
	 */
	public boolean onPreferenceClick(Preference preference)
	{
		if (owner.settings.getBackupOnWifi())
		{
			owner.settings.setBackupOnWifi(false);
			owner.wifiPref.setSummary(R.string.set_wifi_switch_off);
		} 
		else
		{
			owner.settings.setBackupOnWifi(true);
			owner.wifiPref.setSummary(R.string.set_wifi_switch_on);
		}
		return false;
	}

}
