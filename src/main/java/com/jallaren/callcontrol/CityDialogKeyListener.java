/*
 * On the back key (key code 4), closes the city dialog and refreshes the auto IP dial screen,
 * reaching it through the owning city picker.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;
import android.view.KeyEvent;

class CityDialogKeyListener implements DialogInterface.OnKeyListener {
    final CityPickListener parent;

    CityDialogKeyListener(CityPickListener cityPickListener) {
        parent = cityPickListener;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (4 == keyCode) {
            dialogInterface.dismiss();
            parent.dial.refreshPreferenceScreen();
        }
        // False leaves the key unconsumed for the dialog.
        return false;
    }
}
