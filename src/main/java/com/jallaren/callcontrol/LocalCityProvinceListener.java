/*
 * Sets the region preference's value to the province of the saved local city, looked up in
 * OwnerDatabase. When no city code is stored, the value is an empty string. The dialog is closed
 * afterwards.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

import com.jallaren.telnumowner.OwnerDatabase;

class LocalCityProvinceListener implements DialogInterface.OnClickListener {
    final AutoIPDial dial;

    LocalCityProvinceListener(AutoIPDial autoIPDial) {
        dial = autoIPDial;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // ResetIpDialClickListener sets this code to null, which leads to the empty-value branch.
        if (dial.preferences.getLocalCityCode() != null) {
            String asString = OwnerDatabase.getInstance(dial).queryCityInfo(dial.preferences.getLocalCityCode()).getAsString("province");
            dial.regionPref.setValueInternal(asString);
        } else {
            dial.regionPref.setValueInternal("");
        }
        dialogInterface.dismiss();
    }
}
