/*
 * Closes the retry dialog and asks the update activity to show its remind dialog for the next
 * entry of the shared city vector, so index 3 moves on to index 4.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

import java.util.Vector;

class AppUpdateRetryListener implements DialogInterface.OnClickListener
{
	final AppUpdateActivity activity;
	final Vector cities;
	final int index;

	AppUpdateRetryListener(AppUpdateActivity activity,
			Vector cities, int index)
    {
        this.activity = activity;
        this.cities = cities;
        this.index = index;
    }

	public void onClick(DialogInterface dialog, int which)
	{
	    dialog.dismiss();
	    activity.showRemindDialog(cities, index + 1);
    }
}
