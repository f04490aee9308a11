/*
 * Context-menu item handler fixed to one contact id when it is created. A click asks the owner's
 * activity to show its delete-contact dialog for that id, and reports the click as consumed.
 */
package com.jallaren.cc.contacts;

import android.view.MenuItem;

class ContactIdMenuClickListener implements MenuItem.OnMenuItemClickListener {
    final ContactContextMenuListener owner;
    final long contactId;
    ContactIdMenuClickListener(ContactContextMenuListener owner, long contactId){
        this.owner = owner;
        this.contactId = contactId;
    }
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        owner.activity.showDeleteContactDialog(contactId);
        return true;
    }
}
