/*
 * Handles a long press on a keypad key by running a PressRepeatRunnable for that key at once, on
 * the calling thread.
 */
package com.jallaren.cc.privacy;

import android.view.View;

/**
 * Long-press listener for keypad keys.
 */
class PasswordKeyLongClickListener implements View.OnLongClickListener {

    final PrivacyKeypadAdapter keypad;

    PasswordKeyLongClickListener(PrivacyKeypadAdapter keypad) {
        this.keypad = keypad;
    }

    @Override
    public boolean onLongClick(View v) {
        new PressRepeatRunnable(this, v).run();
        // Returning false leaves the long press unconsumed by this listener.
        return false;
    }
}
