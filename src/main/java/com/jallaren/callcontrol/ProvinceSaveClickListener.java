/*
 * Sets the no-IP region preference to the province of the saved no-IP-dial city code, found
 * through OwnerDatabase, or to an empty string when none is stored, then closes the dialog.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

import com.jallaren.telnumowner.OwnerDatabase;

class ProvinceSaveClickListener implements DialogInterface.OnClickListener {
    final AutoIPDial dial;

    ProvinceSaveClickListener(AutoIPDial autoIPDial) {
        dial = autoIPDial;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // A null code takes the empty branch, so no database lookup happens.
        if (dial.preferences.getNoIpDialCityCode() != null) {
            String asString = OwnerDatabase.getInstance(dial).queryCityInfo(dial.preferences.getNoIpDialCityCode()).getAsString("province");
            dial.noIpRegionPref.setValueInternal(asString);
        } else {
            dial.noIpRegionPref.setValueInternal("");
        }
        dialogInterface.dismiss();
    }
}
