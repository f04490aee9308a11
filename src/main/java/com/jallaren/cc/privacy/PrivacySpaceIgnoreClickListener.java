/*
 * Dialog button listener for PrivacySpace that takes no action when a button is pressed.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;

class PrivacySpaceIgnoreClickListener implements DialogInterface.OnClickListener {

     final PrivacySpace space;

     PrivacySpaceIgnoreClickListener(PrivacySpace space) {
          this.space = space;
     }

     @Override
     public void onClick(DialogInterface dialog, int which) {
     }
}
