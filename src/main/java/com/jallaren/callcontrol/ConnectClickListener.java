/*
 * On click, shows the region's progress dialog with the connecting message and starts a
 * DownloadThread that receives this listener; the click is reported as not handled.
 */
package com.jallaren.callcontrol;

import android.preference.Preference;

class ConnectClickListener implements Preference.OnPreferenceClickListener
{
	final TelRegion region;

	ConnectClickListener(TelRegion region)
	{
		this.region = region;
	}

	public boolean onPreferenceClick(Preference preference)
	{
		region.dialogMessage = region.activityContext.getString(R.string.text_connecting);
		region.progressDialog.setMessage(region.dialogMessage);
		region.progressDialog.show();

		new DownloadThread(this).start();

		return false;
	}
}
