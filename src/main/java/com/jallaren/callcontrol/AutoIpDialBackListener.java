/*
 * Handles the Back key on the auto-IP-dial setup dialog: on key release it resets the activity's
 * auto-IP-dial preferences, dismisses the dialog and finishes the activity.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;
import android.view.KeyEvent;

class AutoIpDialBackListener implements DialogInterface.OnKeyListener {
    final AutoIpDialSetActivity activity;

    AutoIpDialBackListener(AutoIpDialSetActivity activity) {
        this.activity = activity;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only ACTION_UP acts, so the key-down event passes through untouched; both paths
                // return false, leaving the event unconsumed.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    activity.preferences.setAutoIPDialMode(2);
                    activity.preferences.setIPPrefixMode(-1);
                    activity.preferences.setLocalCityCode(null);
                    dialog.dismiss();
                    activity.finish();
                    return false;
                }
                break;
        }
        return false;
    }
}
