/*
 * Runs the list activity's login check, then dismisses the popup window. The dismiss is skipped
 * when there is no popup or it is no longer showing.
 */
package com.jallaren.cc.contacts;

import android.view.View;

class PopupConfirmClickListener implements View.OnClickListener {
    final ContactsListActivity activity;

    PopupConfirmClickListener(ContactsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.judgeLogin();
        if (this.activity.popupWindow != null && this.activity.popupWindow.isShowing()) {
            this.activity.popupWindow.dismiss();
        }

    }
}
