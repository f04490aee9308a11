/*
 * Confirm handler for dialog 4. It shows progress 1300, starts a RecordDetailDelayThread for the
 * detail's contactInfo, and removes the dialog.
 */
package com.jallaren.cc.intercepted;

import android.content.DialogInterface;

class ClearRecordsDialogListener implements DialogInterface.OnClickListener {

    final InterceptRecordDetail detail;

    ClearRecordsDialogListener(InterceptRecordDetail detail) {
        this.detail = detail;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The progress is shown before the thread starts, so it is already visible while the
        // thread works.
        detail.showProgress(1300);
        new RecordDetailDelayThread(detail, detail.contactInfo).start();
        detail.removeDialog(4);
    }

}
