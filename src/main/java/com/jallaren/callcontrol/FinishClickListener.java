/*
 * Finishes the owning MyManager activity when the dialog button is clicked, and changes no other
 * state.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
    final MyManager owner;

    FinishClickListener(MyManager myManager) {
        owner = myManager;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.finish();
    }
}
