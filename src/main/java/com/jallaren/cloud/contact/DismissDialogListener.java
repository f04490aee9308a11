/*
 * Dialog button listener that dismisses the owner's promptDialog whichever button index was
 * pressed.
 */
package com.jallaren.cloud.contact;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener
{
    final CreateAccount owner;

	DismissDialogListener(CreateAccount createaccount)
	{
		owner = createaccount;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i)
	{
		owner.promptDialog.dismiss();
	}
}
