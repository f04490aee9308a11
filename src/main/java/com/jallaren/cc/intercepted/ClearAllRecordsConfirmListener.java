/*
 * Confirms the clear-all dialog: it shows a wait message, runs ClearRecordsThread off the UI
 * thread, then removes dialog 8002.
 */
package com.jallaren.cc.intercepted;

import android.content.DialogInterface;

import com.jallaren.callcontrol.R;

class ClearAllRecordsConfirmListener implements
        DialogInterface.OnClickListener {

    final InterceptedRecords records;

    ClearAllRecordsConfirmListener(InterceptedRecords id) {
        this.records = id;
    }

    public void onClick(DialogInterface dialog, int which) {
        records.showWaitDialog(R.string.clear_all_intercept_records_processing);
        // The thread gets this listener, and through it the records screen.
        new ClearRecordsThread(this).start();
        records.removeDialog(8002);

    }

}
