/*
 * Click listener that finishes the NewPrivateContact screen without saving anything.
 */
package com.jallaren.cc.privacy;

import android.view.View;

class NewContactCancelListener implements View.OnClickListener {

    final NewPrivateContact owner;

    NewContactCancelListener(NewPrivateContact newPrivateContact) {
        owner = newPrivateContact;
    }

    public void onClick(View v) {
        owner.finish();
    }
}
