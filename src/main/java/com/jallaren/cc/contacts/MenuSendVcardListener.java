/*
 * Sends the contact card for the id that was captured when the context menu was built, through
 * ContactUtils with the list activity's context. It returns true to mark the click handled.
 */
package com.jallaren.cc.contacts;

import android.view.MenuItem;

class MenuSendVcardListener implements MenuItem.OnMenuItemClickListener {
    final ContactContextMenuListener menuOwner;
    final long contactId;

    MenuSendVcardListener(ContactContextMenuListener menuOwner, long contactId) {
        this.menuOwner = menuOwner;
        this.contactId = contactId;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        ContactUtils.sendContactCard(this.menuOwner.activity.context, this.contactId);
        return true;
    }
}
