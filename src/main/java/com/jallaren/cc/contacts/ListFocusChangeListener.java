/*
 * Focus handler for the search box: gaining focus clears the total-contacts hint and toggles the
 * soft keyboard, and losing focus restores the hint.
 */
package com.jallaren.cc.contacts;

import android.view.View;

import com.jallaren.callcontrol.R;

class ListFocusChangeListener implements View.OnFocusChangeListener {
	final ContactsListActivity listActivity;

	ListFocusChangeListener(ContactsListActivity activity) {
		listActivity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		String hintText = listActivity.activity.getString(R.string.edit_hint_total_contacts);
		listActivity.searchEdit.setHint(hasFocus ? null : hintText);
		if (hasFocus) {
			listActivity.toggleSoftInput();
		}
	}
}
