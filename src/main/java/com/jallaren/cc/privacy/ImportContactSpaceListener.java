/*
 * Click listener that opens the PrivacySpace activity from the import screen. Nothing here
 * finishes the import screen, so it stays below.
 */
package com.jallaren.cc.privacy;

import android.content.Intent;
import android.view.View;

class ImportContactSpaceListener implements View.OnClickListener {

    final ImportPrivateContact owner;

    ImportContactSpaceListener(ImportPrivateContact importPrivateContact) {
        owner = importPrivateContact;
    }

    public void onClick(View v) {
        owner.startActivity(new Intent(owner, PrivacySpace.class));
    }
}
