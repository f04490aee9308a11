/*
 * Handles the confirm button of the no-inbox dialog. It dismisses the owner's noInboxDialog first
 * and then finishes the import activity.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;

class ImportContactOkListener implements DialogInterface.OnClickListener {

    final ImportPrivateContact owner;

    ImportContactOkListener(ImportPrivateContact importPrivateContact) {
        owner = importPrivateContact;
    }

    public void onClick(DialogInterface dialog, int which) {
        owner.noInboxDialog.dismiss();
        owner.finish();
    }
}
