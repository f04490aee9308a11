/*
 * Receives broadcasts for the contacts list. On each one, it posts a ContentChangedRunnable, built
 * with this receiver, to the UI thread of the list's host activity.
 */
package com.jallaren.cc.contacts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Class that listens to changes in Contacts.
 */
public class ContactBroadCastReceiver extends BroadcastReceiver {
    final ContactsListActivity listActivity;

    public ContactBroadCastReceiver(ContactsListActivity listActivity) {
        super();
        this.listActivity = listActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listActivity.activity.runOnUiThread(new ContentChangedRunnable(this));
    }
}
