/*
 * Dialog button listener with an empty click body, for a button that needs no action beyond the
 * dialog's own handling.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;

class ImportContactNoopListener implements DialogInterface.OnClickListener {

    final ImportPrivateContact owner;

    ImportContactNoopListener(ImportPrivateContact importPrivateContact) {
        owner = importPrivateContact;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
