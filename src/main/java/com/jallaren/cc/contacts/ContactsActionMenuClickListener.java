package com.jallaren.cc.contacts;

import android.view.MenuItem;

/**
 * Menu action that runs openMyVCardEditor on the owner's activity and always consumes the
 * click.
 */
class ContactsActionMenuClickListener implements MenuItem.OnMenuItemClickListener {
	final ContactContextMenuListener owner;

	ContactsActionMenuClickListener(
			ContactContextMenuListener contactContextMenuListener) {
		owner = contactContextMenuListener;
	}

	@Override
    public boolean onMenuItemClick(MenuItem item) {
        ContactsListActivity.openMyVCardEditor(owner.activity.activity);
        return true;
    }
}
