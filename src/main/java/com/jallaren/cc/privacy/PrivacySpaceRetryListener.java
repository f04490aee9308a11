/*
 * Calls host.startImport when the dialog button is pressed.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;

class PrivacySpaceRetryListener implements DialogInterface.OnClickListener {

     final PrivacyPasswordFragment host;

     PrivacySpaceRetryListener(PrivacyPasswordFragment host) {
          this.host = host;
     }

     @Override
     public void onClick(DialogInterface dialog, int which) {
          host.startImport();
    }
}
