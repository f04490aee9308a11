/*
 * Shows dialog 3 when any button of this dialog is pressed, whichever button it is.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;

/**
 * Listener that pops the import selection dialog.
 */
class PrivacySpaceShowDialogListener implements DialogInterface.OnClickListener {

     final PrivacySpace space;

     PrivacySpaceShowDialogListener(PrivacySpace space) {
          this.space = space;
     }

     @Override
     public void onClick(DialogInterface dialog, int which) {
          space.showDialog(3);
     }
}
