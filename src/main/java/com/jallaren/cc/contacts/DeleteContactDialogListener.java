/*
 * On confirm, deletes the contact with the stored id through ContactUtils and shows a success
 * toast. It then calls onContentChanged on the adapter so the list reloads.
 */
package com.jallaren.cc.contacts;

import android.content.DialogInterface;
import android.widget.Toast;

import com.jallaren.callcontrol.R;

class DeleteContactDialogListener implements DialogInterface.OnClickListener {
    final ContactsListActivity activity;
    final long contactId;

    DeleteContactDialogListener(ContactsListActivity activity, long contactId) {
        this.activity = activity;
        this.contactId = contactId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ContactUtils.deleteContact(this.activity.context, this.contactId);
        Toast.makeText(this.activity.context, R.string.delete_contact_sucessfully, Toast.LENGTH_SHORT).show();
        this.activity.contactAdapter.onContentChanged();
    }
}
