/*
 * Receives the results of asynchronous contact queries and shows them in the list activity. Below
 * API level 8, the cursor is first wrapped in a cursor sorted by the pinyin of sort_key. If the
 * activity is gone or finishing, the cursor is closed and dropped. Otherwise the empty-state text,
 * the adapter's cursor and the search hint are updated.
 */
package com.jallaren.cc.contacts;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.View;

import com.jallaren.AppConfig;
import com.jallaren.callcontrol.R;

	class ContactsQueryHandler extends AsyncQueryHandler {

		public ContactsQueryHandler(final ContactsListActivity listActivity, Context context) {
			super(context.getContentResolver());
			this.listActivity = listActivity;
		}

		final ContactsListActivity listActivity;
		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			// The wrapper reads sort_key with getColumnIndexOrThrow, so the query must include
			// that column.
			if (!ContactUtils.isApiLevelAtLeast8()) {
				cursor = new SortedContactCursor(cursor, "sort_key");
			}
			if (AppConfig.isDebugMode) {
				Log.d("ContactsListActivity", "QueryHandler.onQueryComplete() cursor:" + cursor
						+ " count:" + cursor.getCount());
			}

			// Closed here because no view takes this cursor once the screen is going away.
			if (listActivity.activity == null || listActivity.activity.isFinishing()) {
				if (cursor != null) {
					cursor.close();
				}
				return;
			}

			listActivity.slideBar.setVisibility(cursor == null || cursor.getCount() <= 10 ? View.VISIBLE
					: View.VISIBLE);

			if (cursor != null && cursor.getCount() > 0) {
				listActivity.noContactsText.setVisibility(View.GONE);
			} else {
				listActivity.noContactsText.setVisibility(View.VISIBLE);
			}
			listActivity.contactAdapter.changeCursor(cursor);
			
			// The hint is changed only while the search field lacks focus, so text being typed is
			// not disturbed.
			if (listActivity.activity != null && !listActivity.activity.isFinishing() && !listActivity.searchEdit.hasFocus()) {
				listActivity.searchEdit.setHint(listActivity.activity.getString(R.string.edit_hint_total_contacts));
			}
		}
	};
