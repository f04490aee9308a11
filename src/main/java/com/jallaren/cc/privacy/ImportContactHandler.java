/*
 * Handles messages for the import screen. A message whose what is 1 makes the owner show its
 * no-inbox dialog, and every other code is ignored.
 */
package com.jallaren.cc.privacy;

import android.os.Handler;
import android.os.Message;

class ImportContactHandler extends Handler {

    final ImportPrivateContact owner;

    ImportContactHandler(ImportPrivateContact importPrivateContact) {
        owner = importPrivateContact;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1 :
                owner.showNoInboxDialog();
                break;
        }
    }
}
