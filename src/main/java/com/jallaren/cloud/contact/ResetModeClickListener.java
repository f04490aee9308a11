package com.jallaren.cloud.contact;

import android.content.DialogInterface;

class ResetModeClickListener implements DialogInterface.OnClickListener
{

	ResetModeClickListener(Setting owner)
	{
		this.owner = owner;
	}

	final Setting owner;

	public void onClick(DialogInterface dialog, int which)
	{
		// The static period is cleared first, so loadSettings sees 0.
		Setting.nextBackupDays = 0;
		owner.loadSettings();
		dialog.dismiss();
	}
}
