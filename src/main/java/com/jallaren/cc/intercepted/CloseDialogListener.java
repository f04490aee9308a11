/*
 * Dialog button handler that only removes dialog 4, the same dialog that
 * ClearRecordsDialogListener confirms, without clearing anything.
 */
package com.jallaren.cc.intercepted;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {

    final InterceptRecordDetail detail;

    CloseDialogListener(InterceptRecordDetail detail) {
        this.detail = detail;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        detail.removeDialog(4);
    }

}
