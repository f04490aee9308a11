/*
 * Repeats deletion while a key stays pressed: each run removes one character, refreshes the enter
 * icon and counter, and reposts itself after 150 ms until the view is no longer pressed.
 */
package com.jallaren.cc.privacy;

import android.view.View;

class PressRepeatRunnable implements Runnable {
    final PasswordKeyLongClickListener owner;
    final View view;

    PressRepeatRunnable(PasswordKeyLongClickListener owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        owner.keypad.deleteLastChar();
        owner.keypad.updateEnterIcon();
        owner.keypad.updateCounter();
        if (view.isPressed()) {
            view.getHandler().postDelayed(this, 150);
        }
    }
}
