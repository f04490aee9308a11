/*
 * Dismisses the list activity's popup window when a touch lands outside it and consumes that
 * event; every other action returns false and passes on.
 */
package com.jallaren.cc.contacts;

import android.view.MotionEvent;
import android.view.View;

class PopupBackKeyTouchListener implements View.OnTouchListener {
    final ContactsListActivity activity;

    PopupBackKeyTouchListener(ContactsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // 4 is a touch outside the popup
        if (event.getAction() == 4) {
            this.activity.popupWindow.dismiss();
            return true;
        } else {
            return false;
        }
    }
}
