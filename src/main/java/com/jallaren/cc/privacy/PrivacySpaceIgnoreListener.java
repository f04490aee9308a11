/*
 * Dialog button listener for PrivacyPasswordFragment that takes no action when a button is
 * pressed.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;

class PrivacySpaceIgnoreListener implements DialogInterface.OnClickListener {

     final PrivacyPasswordFragment host;

     PrivacySpaceIgnoreListener(PrivacyPasswordFragment host) {
          this.host = host;
     }

     @Override
     public void onClick(DialogInterface dialog, int which) {
    }
}
