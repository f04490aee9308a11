/*
 * On the back key (key code 4), this closes the region dialog and refreshes the auto IP dial
 * preference screen; other keys change nothing.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;
import android.view.KeyEvent;

class AutoIpDialRegionKeyListener implements DialogInterface.OnKeyListener {
    final AutoIPDial dial;

    AutoIpDialRegionKeyListener(AutoIPDial autoIPDial) {
        dial = autoIPDial;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (4 == keyCode) {
            dialogInterface.dismiss();
            dial.refreshPreferenceScreen();
        }
        // Returning false leaves the key unconsumed, so the dialog's own key handling still runs
        // after this one.
        return false;
    }
}
