/*
 * Dialog button handler that ignores which button was pressed and calls openWebsite on the
 * fragment held by its CloudSpaceClickListener.
 */
package com.jallaren.cloud.contact;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final CloudSpaceClickListener owner;

    ConfirmDialogListener(CloudSpaceClickListener cloudSpaceClickListener) {
        this.owner = cloudSpaceClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.fragment.openWebsite();
    }
}
