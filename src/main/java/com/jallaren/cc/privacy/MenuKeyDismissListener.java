/*
 * Dismisses the static keypad popup, if one exists, when Menu is pressed, and consumes all keys by
 * returning true.
 */
package com.jallaren.cc.privacy;

import android.view.KeyEvent;
import android.view.View;

final class MenuKeyDismissListener implements View.OnKeyListener {
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                if (PrivacyKeypadAdapter.privacyPopwindow != null)
                    PrivacyKeypadAdapter.privacyPopwindow.dismiss();
                break;
        }
        return true;
    }
}
