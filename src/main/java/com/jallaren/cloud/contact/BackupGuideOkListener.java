package com.jallaren.cloud.contact;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;

/**
 * Resets the backup settings and redirects to the account switch activity
 * 
 */
class BackupGuideOkListener implements DialogInterface.OnClickListener
{
	// fields ------------------------------------------------------------------
	final ContactBackupNetworkGuide owner;

	// setup & clean up --------------------------------------------------------
	BackupGuideOkListener(ContactBackupNetworkGuide owner)
	{
		this.owner = owner;
	}

	// implementing interface -----------------------------------------
	public void onClick(DialogInterface dialog, int which)
	{
		owner.resetBackupSettings();

		// Message 2001 goes through the static handler, so it does not depend on this activity
		// instance.
		Message msg = new Message();
		msg.arg1 = 2001;
		ContactBackupNetworkGuide.handler.sendMessage(msg);

		// The guide closes itself before opening the account switch screen, and the static
		// guideActive flag is cleared last.
		owner.finish(); // close the current activity
		owner.startActivity(new Intent(owner, ContactAccountSwitch.class));// switch
																			// to
																			// the
																			// account
																			// switch
																			// activity
		ContactBackupNetworkGuide.guideActive = false;
	}
}
