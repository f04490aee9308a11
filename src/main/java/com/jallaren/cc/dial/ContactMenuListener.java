/*
 * Builds the context menu for a long-pressed list row: call (id 0), send message (1), edit before
 * call (3) and add to black list (2), plus add to contacts (4) when the row has no name. With no
 * typed number, the row comes from recentList; otherwise it comes from searchResults. In both
 * cases it is read at activity.selectedIndex.
 */
package com.jallaren.cc.dial;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.db.HotCallRecord;

class ContactMenuListener implements View.OnCreateContextMenuListener{
	final DialingPage activity;
	
	ContactMenuListener(final DialingPage activity){
		this.activity = activity;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// With no adapter, no menu is built, so the long press shows nothing.
		if (activity.adapter == null) {
			return;
		}
		int pos = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
		if (pos >= 0) {

			menu.add(0, 0, 0, R.string.menu_call);
			menu.add(0, 1, 0, R.string.menu_send_message);
			menu.add(0, 3, 0,
					R.string.menu_edit_before_call);
			menu.add(0, 2, 0, R.string.menu_add_to_black);
			String phone;
			String name;
			// 没有输入的情况
			if (!activity.hasTypedNumber()) {
				phone = ((HotCallRecord) activity.recentList.get(activity.selectedIndex)).phoneNumber;
				name = activity.resolveDisplayName(phone);
				menu.setHeaderTitle(name);
				// A display name equal to the number means no contact name was found, so the
				// add-to-contacts item is offered.
				if (phone.equals(name)) {
					menu.add(0, 4, 0,
							R.string.menu_add_to_contact);
				}
			}
			// 输入过的情况
			else {
				// The header shows the contact name, or the number when the contact has no name.
				name = ((ContactInfo) activity.searchResults.get(activity.selectedIndex)).contact
						.hasName() ? ((ContactInfo) activity.searchResults
						.get(activity.selectedIndex)).contact.name
						: ((ContactInfo) activity.searchResults.get(activity.selectedIndex)).contact.number;
				menu.setHeaderTitle(name);
				if (!((ContactInfo) activity.searchResults.get(activity.selectedIndex)).contact
						.hasName()) {
					menu.add(0, 4, 0,
							R.string.menu_add_to_contact);
				}
			}

		}
	}
}
