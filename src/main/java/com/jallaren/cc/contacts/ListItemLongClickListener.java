/*
 * Long-press handler that records the pressed list position in contextPosition and returns false,
 * so the press isn't consumed and the context menu can still open.
 */
package com.jallaren.cc.contacts;

import android.view.View;
import android.widget.AdapterView;

class ListItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final ContactsListActivity listActivity;

	ListItemLongClickListener(ContactsListActivity activity) {
		listActivity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		listActivity.contextPosition = position;
		return false;
	}
}
