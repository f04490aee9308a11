/*
 * Receives finished async queries for the contact search screen and hands the cursors to its
 * adapter. It holds the activity only weakly, and closes the cursor if the activity is gone or
 * finishing. Otherwise the slide bar is shown only when there are more than 10 rows, and the
 * cursor goes to the adapter's changeCursor, which takes ownership of it.
 */
package com.jallaren.cc.contacts;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.view.View;

import java.lang.ref.WeakReference;

class SearchQueryHandler extends AsyncQueryHandler {
	protected final WeakReference activityRef;

	public SearchQueryHandler(Context context) {
		super(context.getContentResolver());
		// The context must be a ContactsSearchActivity, or this cast throws.
		activityRef = new WeakReference((ContactsSearchActivity) context);
	}

	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor c) {
		ContactsSearchActivity activity = (ContactsSearchActivity) activityRef
				.get();
		// On older API levels every result is wrapped in SortedContactCursor on sort_key before
		// anything else looks at it.
		if (!ContactUtils.isApiLevelAtLeast8()) {
			SortedContactCursor cursor = new SortedContactCursor(
					(Cursor) c, "sort_key");
			c = cursor;
		}
		if (activity == null || activity.isFinishing()) {
			if (c != null)
				c.close();
		} else {
			SlideBar slide = activity.slideBar;
			if (c == null || (c != null && c.getCount() <= 10))
				slide.setVisibility(View.GONE);
			else
				slide.setVisibility(View.VISIBLE);
			if (c != null && c.getCount() == 0
					&& ContactsSearchActivity.importMode == 5) {
				((Activity) ContactsSearchActivity.sInstance)
						.showDialog(3);
			}
			activity.adapter.changeCursor(c);
		}
	}
}
