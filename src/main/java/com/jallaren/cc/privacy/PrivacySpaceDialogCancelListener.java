/*
 * When dialog 1 is cancelled, it is removed so the next showDialog(1) rebuilds it from current
 * data.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;

class PrivacySpaceDialogCancelListener implements DialogInterface.OnCancelListener {

     final PrivacySpace space;

     PrivacySpaceDialogCancelListener(PrivacySpace space) {
          this.space = space;
     }

     @Override
     public void onCancel(DialogInterface dialog) {
          space.removeDialog(1);
     }
}
