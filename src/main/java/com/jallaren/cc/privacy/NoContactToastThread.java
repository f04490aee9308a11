/*
 * Run body that shows a short toast saying there are no contact records, using the import screen
 * as the context.
 */
package com.jallaren.cc.privacy;

import android.widget.Toast;

import com.jallaren.callcontrol.R;

class NoContactToastThread extends Thread {

    final ImportPrivateContact owner;

    NoContactToastThread(ImportPrivateContact importPrivateContact) {
        owner = importPrivateContact;
    }

    public void run() {
        Toast.makeText(owner, owner.getString(R.string.no_contact_record), Toast.LENGTH_SHORT).show();
    }
}
