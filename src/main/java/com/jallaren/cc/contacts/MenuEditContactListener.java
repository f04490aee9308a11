/*
 * Opens the contact editor for the id that was captured when the context menu was built. It uses
 * the list activity's context, reached through the menu listener, and returns true to mark the
 * click handled.
 */
package com.jallaren.cc.contacts;

import android.view.MenuItem;

class MenuEditContactListener implements MenuItem.OnMenuItemClickListener {
    final ContactContextMenuListener menuOwner;
    final long contactId;

    MenuEditContactListener(ContactContextMenuListener menuOwner, long contactId) {
        this.menuOwner = menuOwner;
        this.contactId = contactId;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        ContactUtils.editContact(this.menuOwner.activity.context, this.contactId);
        return true;
    }
}
