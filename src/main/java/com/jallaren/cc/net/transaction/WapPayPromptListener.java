package com.jallaren.cc.net.transaction;

import android.content.DialogInterface;

import com.jallaren.LogUtil;

/**
 * Steps through WapPay.promptMessages one dialog at a time and starts the payment after the last
 * message.
 */
class WapPayPromptListener implements DialogInterface.OnClickListener
{
	final WapPay activity;

	WapPayPromptListener(WapPay activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		LogUtil.warnWithTrace(new Exception(), "dialog show sms mPrompMessage.size:"
				+ activity.promptMessages.size());
		activity.removeDialog(1);
		activity.promptIndex++;
		// With two messages and the index at 0, the first click raises it to 1 and shows dialog 1
		// again, and the second click reaches 2 and starts the payment.
		if (activity.promptIndex < activity.promptMessages.size())
		{
			activity.showDialog(1);
		}
		else
		{
			activity.startPayment();
			activity.removeDialog(1);
		}
	}

}
