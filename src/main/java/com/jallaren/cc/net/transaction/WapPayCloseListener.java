/*
 * Dialog button handler that delegates entirely to WapPay.cancelPayment, the same action
 * WapPayFinishListener takes.
 */
package com.jallaren.cc.net.transaction;

import android.content.DialogInterface;

class WapPayCloseListener implements DialogInterface.OnClickListener
{

	final WapPay activity;

	WapPayCloseListener(WapPay activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.cancelPayment();
	}

}
