/*
 * Reloads the reply SMS list, then removes managed dialog 1 so its next showing creates it again.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class RefreshDialogCloseListener implements DialogInterface.OnClickListener
{
	final PrivateSmsReplyList list;

	RefreshDialogCloseListener(PrivateSmsReplyList list)
	{
		this.list = list;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		list.loadReplySms();
		list.removeDialog(1);
	}
}
