/*
 * Receives the result of an asynchronous content query and hands the cursor to the list adapter of
 * a SendMessageActivity, which is held only weakly so a pending query does not keep it alive.
 */
package com.jallaren.cc.communi;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;

import java.lang.ref.WeakReference;

class ConversationQueryHandler extends AsyncQueryHandler {
    protected final WeakReference activityRef;

    public ConversationQueryHandler(Context context) {
        super(context.getContentResolver());
        // The context must be a SendMessageActivity, or the cast throws ClassCastException.
        activityRef = new WeakReference((SendMessageActivity) context);
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        SendMessageActivity activity = (SendMessageActivity) activityRef.get();
        // With no live activity to take the cursor, it is closed here so it does not leak.
        if (activity == null || activity.isFinishing()) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }
        activity.listAdapter.changeCursor(cursor);
        return;
    }
}
