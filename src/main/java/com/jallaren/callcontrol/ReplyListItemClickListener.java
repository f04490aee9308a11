package com.jallaren.callcontrol;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

class ReplyListItemClickListener implements AdapterView.OnItemClickListener {

	final PrivateSmsReplyList list;

	ReplyListItemClickListener(PrivateSmsReplyList list) {
		this.list = list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int which,
			long id) {
		// The first row opens the dialog for adding a new reply
		if (which == 0){
			list.showDialog(0);
			return;
		}
		// Marks the picked row checked, stores its "body" column as the reply SMS, then closes the
		// list.
		list.replyList.setItemChecked(which , true);
		Cursor cursor = (Cursor)list.replyList.getItemAtPosition(which);
		String smsBody = cursor.getString(cursor.getColumnIndex("body"));
		list.preferences.setReplySms(smsBody);
		list.finish();
	}

}
