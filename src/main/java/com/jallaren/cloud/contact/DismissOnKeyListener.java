package com.jallaren.cloud.contact;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DismissOnKeyListener implements DialogInterface.OnKeyListener
{
	DismissOnKeyListener(Setting owner)
	{
		this.owner = owner;
	}

	final Setting owner;

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		if (KeyEvent.KEYCODE_BACK == keyCode)
		{
			dialog.dismiss();
		}
		// Returns false even for Back, so the dialog's default key handling still runs.
		return false;
	}
}
