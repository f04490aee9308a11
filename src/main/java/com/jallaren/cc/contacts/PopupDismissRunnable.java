/*
 * Dismisses the list activity's popup window if one exists and is showing, after logging the popup
 * in debug mode; when no popup is showing it only logs.
 */
package com.jallaren.cc.contacts;

import android.util.Log;

import com.jallaren.AppConfig;

class PopupDismissRunnable implements Runnable {
    final ContactsListActivity activity;

    PopupDismissRunnable(ContactsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (AppConfig.isDebugMode) {
            Log.d("ContactsListActivity", "mHandler.postDelayed() mPopupWindow:" + this.activity.popupWindow);
        }

        if (this.activity.popupWindow != null && this.activity.popupWindow.isShowing()) {
            this.activity.popupWindow.dismiss();
        }

    }
}
