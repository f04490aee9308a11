/*
 * Dialog button handler whose click does nothing; it only keeps the CloudSpaceClickListener that
 * created it.
 */
package com.jallaren.cloud.contact;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final CloudSpaceClickListener owner;

    CancelDialogListener(CloudSpaceClickListener cloudSpaceClickListener) {
        this.owner = cloudSpaceClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
