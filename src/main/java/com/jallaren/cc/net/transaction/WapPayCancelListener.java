/*
 * Dialog button handler for WapPay that closes dialog 1 and ends with RESULT_CANCELED.
 */
package com.jallaren.cc.net.transaction;

import android.app.Activity;
import android.content.DialogInterface;

import com.jallaren.LogUtil;

class WapPayCancelListener implements DialogInterface.OnClickListener
{
	final WapPay activity;

	WapPayCancelListener(WapPay activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		LogUtil.warnWithTrace(new Exception(), "cancel dialog");
		activity.removeDialog(1);
		// autoFlag "0" reports payment result 302 and any other value 202; autoFlag must not be
		// null.
		if (activity.autoFlag.equals("0"))
		{
			activity.resultIntent.putExtra("PaymentResult", 302);
		}
		else
		{
			activity.resultIntent.putExtra("PaymentResult", 202);
		}
		activity.setResult(Activity.RESULT_CANCELED, activity.resultIntent);
		activity.waitForResult();
	}

}
