/*
 * Dismisses the owner's tipPopup when a touch lands outside it, since action 4 is
 * MotionEvent.ACTION_OUTSIDE, and consumes that event. Every other event is passed on.
 */
package com.jallaren.cloud.contact;

import android.view.MotionEvent;
import android.view.View;

class DismissTouchListener implements View.OnTouchListener {
    final ContactSyncInterface owner;

    DismissTouchListener(ContactSyncInterface contactSync) {
        this.owner = contactSync;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == 4) {
            this.owner.tipPopup.dismiss();
            return true;
        }
        return false;
    }
}
