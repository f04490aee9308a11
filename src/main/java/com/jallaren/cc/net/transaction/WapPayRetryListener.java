/*
 * Retry button handler: it records event 1009, calls sendRequest again and shows dialog 0 in place
 * of dialog 2; dialog 0 is the one WapPayRequestThread removes once its request ends.
 */
package com.jallaren.cc.net.transaction;

import android.content.DialogInterface;

import com.jallaren.cc.db.UserDataManager;

class WapPayRetryListener implements DialogInterface.OnClickListener
{

	final WapPay activity;

	WapPayRetryListener(WapPay activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		UserDataManager.logEvent(activity, 1009, new Object[0]);
		activity.sendRequest();
		activity.showDialog(0);
		activity.removeDialog(2);
	}
}
