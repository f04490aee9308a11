package com.jallaren.cloud.contact;

import android.content.DialogInterface;

/**
 * Closes the dialog on any button; which is ignored.
 */
class DismissClickListener implements DialogInterface.OnClickListener
{
	DismissClickListener(Setting owner)
	{
		this.owner = owner;
	}

	final Setting owner;

	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
