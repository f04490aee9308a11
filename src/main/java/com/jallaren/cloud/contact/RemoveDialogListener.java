/*
 * Dialog button listener that removes the owner's dialog numbered dialogId, so the next showDialog
 * builds it again.
 */
package com.jallaren.cloud.contact;

import android.content.DialogInterface;

class RemoveDialogListener implements DialogInterface.OnClickListener
{
    final CreateAccount owner;

	RemoveDialogListener(CreateAccount createaccount)
	{
		owner = createaccount;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i)
	{
		owner.removeDialog(owner.dialogId);
	}
}
