/*
 * When the dialog is cancelled, reloads the reply SMS list and removes managed dialog 1 so it is
 * rebuilt later.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class ReplySmsCancelListener implements DialogInterface.OnCancelListener
{
	final PrivateSmsReplyList list;

	ReplySmsCancelListener(PrivateSmsReplyList list)
	{
		this.list = list;
	}

	@Override
	public void onCancel(DialogInterface dialog) {

		list.loadReplySms();
		list.removeDialog(1);
	}
}
