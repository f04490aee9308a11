/*
 * Reloads the reply SMS list and removes managed dialog 0, so the dialog is built anew when next
 * shown.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class RefreshAndCloseDialogListener implements DialogInterface.OnClickListener
{
	final PrivateSmsReplyList list;

	RefreshAndCloseDialogListener(PrivateSmsReplyList list)
	{
		this.list = list;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		list.loadReplySms();
		list.removeDialog(0);
	}
}
