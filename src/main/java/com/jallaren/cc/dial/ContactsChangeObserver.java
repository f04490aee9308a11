/*
 * Debounces change notifications. Each change cancels any pending refresh task on the matcher's
 * handler and reposts it three seconds later, so a burst of changes leads to a single refresh.
 */
package com.jallaren.cc.dial;

import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

class ContactsChangeObserver extends ContentObserver {
    final ContactMatcher matcher;

    ContactsChangeObserver(ContactMatcher matcher, Handler handler) {
        super(handler);
        this.matcher = matcher;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (com.jallaren.AppConfig.isDebugMode) {
            Log.i("ContactMatcher", "contacts changed");
        }
        matcher.handler.removeCallbacks(this.matcher.refreshTask);
        matcher.handler.postDelayed(this.matcher.refreshTask, 3000L);
    }
}
