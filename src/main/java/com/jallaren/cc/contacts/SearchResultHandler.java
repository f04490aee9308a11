package com.jallaren.cc.contacts;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jallaren.callcontrol.R;

class SearchResultHandler extends Handler {

	SearchResultHandler(final ContactsSearchActivity activity) {
		super();
		this.activity = activity;
	}

	final ContactsSearchActivity activity;

	/**
	 * Only message 1 is handled: it closes dialog 1, finishes, and reports msg.arg1 as the count.
	 * groupId 11 shows the black-list text, 32 the white-list text, and any other type shows
	 * nothing.
	 */
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.removeDialogSafely(1);
			activity.finish();
			if (activity.groupId == 11) {
				Toast.makeText(
				        ContactsSearchActivity.sInstance,
				        activity.getString(R.string.add_black_success, Integer.valueOf(msg.arg1)),
				        0).show();
			}else if (activity.groupId == 32) {
				Toast.makeText(
				        ContactsSearchActivity.sInstance,
				        activity.getString(R.string.add_white_success, Integer.valueOf(msg.arg1)),
				        0).show();
			
			}
		}
	}
}
