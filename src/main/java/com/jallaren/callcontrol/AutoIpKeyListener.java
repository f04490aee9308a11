/*
 * Treats the back key in the auto IP dialog like the disable button: it writes auto IP dial mode 0
 * and dismisses the dialog.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;
import android.view.KeyEvent;

class AutoIpKeyListener implements DialogInterface.OnKeyListener
{
	final RegionChoiceClickListener listener;

	AutoIpKeyListener(RegionChoiceClickListener listener)
    {
        this.listener = listener;
    }

	public boolean onKey(DialogInterface dialog, int keyCode, android.view.KeyEvent event)
	{
        if (KeyEvent.KEYCODE_BACK == keyCode)
        {
            listener.owner.preferences.setAutoIPDialMode(0);
            dialog.dismiss();
        }
        // Returning false leaves the key event unconsumed, so the dialog's default key handling
        // still runs.
        return false;
    }
}
