/*
 * Dialog button handler for leaving WapPay: it records event 1008 and returns RESULT_CANCELED with
 * payment result 307. The result is set before dialog 2 is removed and waitForResult is called.
 */
package com.jallaren.cc.net.transaction;

import android.app.Activity;
import android.content.DialogInterface;

import com.jallaren.cc.db.UserDataManager;

class WapPayExitListener implements DialogInterface.OnClickListener
{
	final WapPay activity;

	WapPayExitListener(WapPay activity)
	{
		super();
		this.activity = activity;
	}
	
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		UserDataManager.logEvent(activity, 1008, new Object[0]);
		activity.resultIntent.putExtra("PaymentResult", 307);
		activity.setResult(Activity.RESULT_CANCELED, activity.resultIntent);
		activity.removeDialog(2);
		activity.waitForResult();
	}
}
