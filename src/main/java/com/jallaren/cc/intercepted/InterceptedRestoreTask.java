/*
 * Restores every intercepted record of a number from the records list screen in the background,
 * then toasts and updates the number's listing. onPreExecute shows the wait dialog and queries the
 * records, and doInBackground checks both lists and restores. handleResult then runs on the UI
 * thread to refresh, toast, call canAddWhite or canAddBlack, and close the dialog.
 */
package com.jallaren.cc.intercepted;

import android.os.AsyncTask;
import android.widget.Toast;

import com.jallaren.LogUtil;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.db.CallSmsManager;

import java.util.ArrayList;

class InterceptedRestoreTask extends AsyncTask {

    final InterceptedRecords records;

    private String number;

    private String name;

    private ArrayList recordsList;

    private boolean checked = false;

    /**
     * True when the number is not yet whitelisted. It only selects between the two whitelist toast
     * texts.
     */
    private boolean flag = false;

    /**
     * Filled in doInBackground from checkContact codes 11 and 32, together with inWhite, and read
     * in handleResult.
     */
    private boolean inBlack = false;

    private boolean inWhite = false;

    public InterceptedRestoreTask(InterceptedRecords records, String number, boolean checked) {
        this.records = records;
        this.number = number;
        name = records.getDisplayName(number);
        this.checked = checked;
    }

    @Override
    protected Boolean doInBackground(Object[] params) {
        LogUtil.debug("doInBackground...");
        if (records.interceptDb == null) {
            records.interceptDb = CallSmsManager.getInstance(records.context);
        }
        inBlack = records.interceptDb.checkContact(11, number);
        inWhite = records.interceptDb.checkContact(32, number);
        flag = !inWhite;

        Boolean result = false;
        // A null query result skips the restore and returns false. handleResult then skips the
        // refresh and toast, but it still runs the list update.
        if (recordsList == null) {
            return result;
        }

        records.restoreRecords(recordsList);
        try {
            // Holds the result back one second. Interruption is only logged and the result is
            // still true.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        result = true;
        return result;
    }

    protected void handleResult(Boolean restored) {
        if (restored) {
            records.refreshList();

            String msg = records.context.getString(R.string.restore_block_sms_success);
            // The checkbox choice from the constructor replaces the plain restore text with one of
            // the two whitelist texts.
            if (checked) {
                String whiteStr = "";
                whiteStr = flag ?
                        records.context.getString(R.string.restore_and_add_white_success) :
                        records.context.getString(R.string.restore_and_add_white_exsit_success);

                msg = whiteStr;
            }
            try {
                Toast.makeText(records.context, msg, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // If the number is in neither list, checked uses canAddWhite and unchecked leaves it
        // unlisted. If it is already listed, unchecked plus blacklisted uses canAddBlack. Otherwise
        // it uses canAddWhite when whitelisted or checked.
        if (!inBlack && !inWhite) {
            if (checked) {
                records.interceptDb.canAddWhite(name, number);
            }
        } else {
            if (!checked && inBlack) {
                records.interceptDb.canAddBlack(name, number);
                LogUtil.debug("InterceptedRecords added black list");
            } else if (inWhite || checked) {
                records.interceptDb.canAddWhite(name, number);
                LogUtil.debug("InterceptedRecords added black list");
            }
        }
        // Closes the wait dialog that onPreExecute opened with showWaitDialog(1200).
        records.dismissWaitDialog();
    }

    @Override
    protected void onPostExecute(Object object) {
        handleResult((Boolean) object);
    }

    @Override
    protected void onPreExecute() {
        records.showWaitDialog(1200);
        // The query runs on the UI thread before doInBackground starts, so recordsList is set by
        // the time the background thread reads it.
        recordsList = records.queryRecords(number);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        super.onProgressUpdate(values);
    }
}
