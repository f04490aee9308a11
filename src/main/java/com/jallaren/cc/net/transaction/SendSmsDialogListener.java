package com.jallaren.cc.net.transaction;

import android.content.DialogInterface;

/**
 * Buttons of the SendSms dialogs: 1 confirm / cancel of a prompt, 2 resend / exit after a failed
 * send.
 */
class SendSmsDialogListener implements DialogInterface.OnClickListener
{
	final SendSms activity;
	final int dialogId;

	SendSmsDialogListener(SendSms activity, int dialogId)
	{
		super();
		this.activity = activity;
		this.dialogId = dialogId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		boolean positive = which == DialogInterface.BUTTON_POSITIVE;
		if (dialogId == 1)
		{
			if (positive)
				activity.onPromptConfirmed();
			else
				activity.cancelPayment();
		}
		else if (positive)
		{
			activity.send();
		}
		else
		{
			activity.exitPayment();
		}
	}
}
