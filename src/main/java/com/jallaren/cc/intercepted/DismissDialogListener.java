/*
 * Dialog button handler that removes dialog 1, the block-restore prompt, without starting a
 * restore.
 */
package com.jallaren.cc.intercepted;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final InterceptRecordDetail detail;

    DismissDialogListener(InterceptRecordDetail detail) {
        this.detail = detail;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        detail.removeDialog(1);
    }
}
