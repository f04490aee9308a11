/*
 * Runs SMS search queries through the content resolver of the second activity and passes each
 * result to the first activity's adapter. The second activity is held only weakly. If it has been
 * collected or is finishing, the new cursor is closed instead of used.
 */
package com.jallaren.callcontrol;

import android.content.AsyncQueryHandler;
import android.database.Cursor;

import java.lang.ref.WeakReference;

class SearchSmsQueryHandler extends AsyncQueryHandler
{
    final SearchSmsActivity activity;
    WeakReference activityRef;

    public SearchSmsQueryHandler(SearchSmsActivity searchsmsactivity1, SearchSmsActivity searchsmsactivity2)
    {
        super(searchsmsactivity2.getContentResolver());
        activity = searchsmsactivity1;
        activityRef = new WeakReference(searchsmsactivity2);
    }

    protected void onQueryComplete(int i, Object obj, Cursor cursor)
    {
        SearchSmsActivity searchedActivity = (SearchSmsActivity)activityRef.get();
        if(null == searchedActivity || searchedActivity.isFinishing())
        {
            if(cursor != null)
                cursor.close();
        } else
        {
            activity.adapter.changeCursor(cursor);
            // When the cursor is null, both parts of the log line read null, as in "count:null".
            activity.logEvent((new StringBuilder()).append("change cursor, cursor:").append(cursor).append(" count:").append(cursor == null ? null : Integer.valueOf(cursor.getCount())).toString());
        }
    }
}
