/*
 * Dialog button handler that removes whichever dialog id it was built with, so one class can close
 * any managed dialog of the detail screen.
 */
package com.jallaren.cc.intercepted;

import android.content.DialogInterface;

class RemoveDialogListener implements DialogInterface.OnClickListener {

    final InterceptRecordDetail detail;

    final int requestCode;

    RemoveDialogListener(InterceptRecordDetail detail, int requestCode) {
        this.detail = detail;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        detail.removeDialog(requestCode);
    }

}
