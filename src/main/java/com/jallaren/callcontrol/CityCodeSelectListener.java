/*
 * When a city is picked from the list dialog, stores the matching code as the local city code,
 * closes the dialog and opens the IP prefix choice.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

import java.util.Vector;

class CityCodeSelectListener
    implements android.content.DialogInterface.OnClickListener
{

    final Vector cityCodes;
    final AutoIpDialPresenter owner;

    CityCodeSelectListener(AutoIpDialPresenter autoipdialpresenter, Vector vector)
    {
        owner = autoipdialpresenter;
        cityCodes = vector;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        // The clicked index i must fall inside cityCodes; Vector.get throws for an index past the
        // end.
        owner.activity.preferences.setLocalCityCode((String)cityCodes.get(i));
        dialoginterface.dismiss();
        owner.activity.showIpPrefixChoiceDialog();
    }
}
