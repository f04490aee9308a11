/*
 * Has an empty click handler, so its button only lets the dialog close through its default
 * handling.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener
{
	final PrivateSmsReplyList list;

	DismissDialogClickListener(PrivateSmsReplyList list)
	{
		this.list = list;
	}

	public void onClick(DialogInterface dialog, int which)
	{
	}
}
