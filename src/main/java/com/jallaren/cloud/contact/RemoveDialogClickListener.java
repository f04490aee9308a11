/*
 * Dialog button listener that removes the parent's try-later dialog through removeDialog, so the
 * next showDialog with that id builds the dialog afresh.
 */
package com.jallaren.cloud.contact;

import android.content.DialogInterface;

class RemoveDialogClickListener implements DialogInterface.OnClickListener {

    final ContactNetworkUEParent parent;

    RemoveDialogClickListener(ContactNetworkUEParent holder) {
        parent = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.removeDialog(((ContactNetworkUEParent) parent).tryLaterDialogId);
    }
}
