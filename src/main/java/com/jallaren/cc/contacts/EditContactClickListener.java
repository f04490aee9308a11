package com.jallaren.cc.contacts;

import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

class EditContactClickListener implements View.OnClickListener {
    final ContactDetailsActivity activity;

    EditContactClickListener(ContactDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // The contact id is appended as text to the contacts URI, so the editor opens that
        // contact.
        Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "" + this.activity.contactId);
        intent.setAction("android.intent.action.EDIT");
        intent.setData(uri);
        this.activity.startActivity(intent);
    }
}
