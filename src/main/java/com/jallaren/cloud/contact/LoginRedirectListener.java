package com.jallaren.cloud.contact;

import android.content.DialogInterface;
import android.content.Intent;

class LoginRedirectListener implements DialogInterface.OnClickListener
{

	LoginRedirectListener(Setting owner)
	{
		this.owner = owner;
	}

	final Setting owner;

	public void onClick(DialogInterface dialog, int which)
	{
		Intent intent = new Intent();
		intent.putExtra("session", 4);
		// pendingDays goes through selectBackupPeriod and is passed as projectCode. This screen
		// finishes after Login starts.
		intent.putExtra("projectCode", owner.selectBackupPeriod(owner.pendingDays));

		intent.setClass(owner, Login.class);
		owner.startActivity(intent);
		owner.finish();
	}
}
