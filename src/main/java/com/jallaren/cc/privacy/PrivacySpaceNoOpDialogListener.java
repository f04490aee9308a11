/*
 * Dialog button listener for PrivacyPasswordFragment that takes no action when a button is
 * pressed.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;

class PrivacySpaceNoOpDialogListener implements DialogInterface.OnClickListener {

     final PrivacyPasswordFragment host;

     PrivacySpaceNoOpDialogListener(PrivacyPasswordFragment host) {
          this.host = host;
     }

     @Override
     public void onClick(DialogInterface dialog, int which) {
     }
}
