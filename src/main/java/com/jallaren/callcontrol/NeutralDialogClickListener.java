/*
 * Has an empty click handler, so the neutral button only closes the dialog through its default
 * handling.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class NeutralDialogClickListener implements DialogInterface.OnClickListener
{
	final PrivateSmsReplyList list;

	NeutralDialogClickListener(PrivateSmsReplyList list)
	{
		this.list = list;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
