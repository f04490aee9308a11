package com.jallaren.cloud.contact;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackCancelKeyListener implements DialogInterface.OnKeyListener
{
	final Setting owner;

	BackCancelKeyListener(Setting owner)
	{
		this.owner = owner;
	}

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		if (KeyEvent.KEYCODE_BACK == keyCode)
		{
			owner.loadSettings();
		}
		// Returning false lets the default Back handling run after the settings reload.
		return false;
	}
}
