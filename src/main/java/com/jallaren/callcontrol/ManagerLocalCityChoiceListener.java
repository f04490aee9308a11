/*
 * Stores the city code at the chosen list position as the local city code, closes the choice
 * dialog and asks the owner to show dialog 24.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

import java.util.Vector;

// 更改城市的dialog
class ManagerLocalCityChoiceListener implements DialogInterface.OnClickListener
{
	final RegionChoiceClickListener listener;

	final  Vector cityCodes;

	ManagerLocalCityChoiceListener(RegionChoiceClickListener listener,
			Vector cityCodes)
    {
        this.listener = listener;
        this.cityCodes = cityCodes;
    }

	public void onClick(DialogInterface dialog, int position)
	{
        // The position indexes cityCodes directly, so the vector must follow the order of the
        // shown items.
        listener.owner.preferences.setLocalCityCode((String) cityCodes.get(position));
        dialog.dismiss();
        listener.owner.showDialog(24);
    }
}
