/*
 * Turns auto IP dialing off by writing mode 0 to the preferences reached through the region choice
 * listener's owner, then closes the dialog.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class AutoIpDisableListener implements DialogInterface.OnClickListener
{
	final RegionChoiceClickListener listener;

	AutoIpDisableListener(RegionChoiceClickListener listener)
    {
        this.listener = listener;
    }

	public void onClick(DialogInterface dialog, int which)
	{
        listener.owner.preferences.setAutoIPDialMode(0);
        dialog.dismiss();
    }
}
