/*
 * Handles a pick in the local-city list. It stores the chosen city code, then either asks for an
 * IP prefix or applies the pending auto IP dial mode.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

import java.util.Vector;

class CityChoiceClickListener implements DialogInterface.OnClickListener {
    final CityPickListener parent;
    final Vector items;

    CityChoiceClickListener(CityPickListener cityPickListener, Vector itemsVector) {
        parent = cityPickListener;
        items = itemsVector;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // which indexes items, so items must hold the codes in the same order as the listed
        // choices.
        parent.dial.preferences.setLocalCityCode((String) items.get(which));
        dialogInterface.dismiss();
        // While the prefix mode is still -1, the prefix choice dialog opens and the mode is not
        // applied here.
        if (parent.dial.preferences.getIPPrefixMode() == -1) {
            parent.dial.createIpPrefixChoiceDialog().show();
        } else {
            parent.dial.preferences.setAutoIPDialMode(parent.dial.autoIPDialSelection);
            parent.dial.refreshPreferenceScreen();
        }
    }
}
