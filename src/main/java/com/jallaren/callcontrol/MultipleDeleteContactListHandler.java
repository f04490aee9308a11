package com.jallaren.callcontrol;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Message 1 (arg1 = rows removed) ends the delete of a MultipleDeleteContactList: the progress
 * dialog goes, a toast tells the list it was removed from, and the screen closes.
 */
class MultipleDeleteContactListHandler extends Handler {
	final MultipleDeleteContactList list;

	MultipleDeleteContactListHandler(MultipleDeleteContactList list) {
		this.list = list;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			list.removeDialog(1);
			int resId = R.string.remove_contact_success;
			if (list.group == 11) {
				resId = R.string.delete_black_success;
			} else if (list.group == 32) {
				resId = R.string.delete_white_success;
			}
			Toast.makeText(list, resId, Toast.LENGTH_SHORT).show();
			list.finish();
		}
	}
}
