/*
 * Click handler that starts MoreActivity for a result with request code 0x63, so the result comes
 * back to the list activity under that code.
 */
package com.jallaren.cc.contacts;

import android.content.Intent;
import android.view.View;

import com.jallaren.cc.setting.MoreActivity;

class ListMoreClickListener implements View.OnClickListener {
	final ContactsListActivity listActivity;

	ListMoreClickListener(ContactsListActivity activity) {
		listActivity = activity;
	}

	@Override
	public void onClick(View v) {
		listActivity.activity.startActivityForResult(new Intent(listActivity.context, MoreActivity.class), 0x63);
	}
}
