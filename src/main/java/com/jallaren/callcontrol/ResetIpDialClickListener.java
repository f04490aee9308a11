/*
 * Resets auto IP dialing to mode 2 and clears the saved local city code. With the code null,
 * LocalCityProvinceListener later sets an empty region value.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class ResetIpDialClickListener implements DialogInterface.OnClickListener {
    final MyManager owner;

    ResetIpDialClickListener(MyManager myManager) {
        owner = myManager;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.preferences.setAutoIPDialMode(2);
        owner.preferences.setLocalCityCode(null);
    }
}
