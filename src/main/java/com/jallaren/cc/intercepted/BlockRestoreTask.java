/*
 * Restores one intercepted log entry for a number in the background, then toasts the outcome and
 * updates the number's black or white listing. onPreExecute shows progress 1200, and
 * doInBackground checks both lists before calling recoverSmsList. handleResult then runs from
 * onPostExecute on the UI thread: it reloads, toasts, calls canAddWhite or canAddBlack, and
 * dismisses the progress.
 */
package com.jallaren.cc.intercepted;

import android.os.AsyncTask;
import android.widget.Toast;

import com.jallaren.LogUtil;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.db.CallLogEntry;
import com.jallaren.cc.db.CallSmsManager;

import java.util.ArrayList;

class BlockRestoreTask extends AsyncTask {

    final InterceptRecordDetail detail;

    private String number;

    private String displayName;

    private ArrayList records;

    /**
     * Set from params[0] in doInBackground and stays false when that argument is not a Boolean.
     */
    private boolean checked = false;

    private boolean addedBlack = false;

    /**
     * Filled by doInBackground through checkContact with code 11 and read later by handleResult on
     * the UI thread.
     */
    private boolean inBlacklist = false;

    /**
     * Filled through checkContact with code 32 and read by both the toast choice and the list
     * update.
     */
    private boolean inWhitelist = false;

    public BlockRestoreTask(InterceptRecordDetail detail, String number, CallLogEntry record) {
        this.detail = detail;
        this.number = number;
        // The name is resolved here so that handleResult can pass it to canAddWhite or canAddBlack
        // with the number.
        displayName = detail.getDisplayName(number);
        // recoverSmsList receives a list holding just the one entry chosen in the dialog.
        records = new ArrayList();
        records.add(record);
    }

    @Override
    protected Boolean doInBackground(Object[] params) {
        // The manager is fetched lazily and stored on the detail activity, so later users of
        // recordDb share it.
        if (detail.recordDb == null) {
            detail.recordDb = CallSmsManager.getInstance(detail.appContext);
        }
        inBlacklist = detail.recordDb.checkContact(11, number);
        inWhitelist = detail.recordDb.checkContact(32, number);
        // This result only chooses between the two whitelist toast texts. handleResult calls
        // canAddWhite when it changes the lists.
        addedBlack = !inWhitelist;

        if (params[0] instanceof Boolean) {
            checked = (Boolean) params[0];
        }
        Boolean flag = false;
        if (records == null) {
            return flag;
        }
        detail.recoverSmsList(records);
        try {
            // The result is held back at least one second after the restore, and the progress
            // stays up for that time. Interruption is only logged and the task still reports true.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        flag = true;

        return flag;
    }

    /**
     * Runs on the UI thread with the Boolean returned by doInBackground. The list update further
     * down runs even when restored is false.
     */
    protected void handleResult(Boolean restored) {
        if (restored) {
            // Reloading comes before the toast so the restored entry is already in the list when
            // the message appears.
            detail.reloadRecords();
            String msg = detail.appContext.getString(R.string.restore_block_sms_success);
            // With the checkbox ticked, the plain restore text is replaced by one of the two
            // whitelist texts.
            if (checked) {
                String whiteStr = "";
                whiteStr = addedBlack ?
                        detail.appContext.getString(R.string.restore_and_add_white_success) :
                        detail.appContext.getString(R.string.restore_and_add_white_exsit_success);
                msg = whiteStr;
            }

            try {
                Toast.makeText(detail.appContext, msg, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // If the number is in neither list, checked adds it through canAddWhite and unchecked
        // leaves it unlisted. If it is already listed, unchecked plus blacklisted goes to
        // canAddBlack. Otherwise it goes to canAddWhite when whitelisted or checked.
        if (!inBlacklist && !inWhitelist) {
            if (checked) {
                detail.recordDb.canAddWhite(displayName, number);
            }
        } else {
            if (!checked && inBlacklist) {
                detail.recordDb.canAddBlack(displayName, number);
                LogUtil.debug("InterceptRecordDetail added black list");
            } else if (inWhitelist || checked) {
                detail.recordDb.canAddWhite(displayName, number);
                LogUtil.debug("InterceptRecordDetail added white list");
            }
        }

        // Closes the progress that onPreExecute opened with showProgress(1200).
        detail.dismissProgress();
    }

    @Override
    protected void onPostExecute(Object object) {
        handleResult((Boolean) object);
    }

    @Override
    protected void onPreExecute() {
        detail.showProgress(1200);
        if (records == null) {
            records = detail.queryRecords(number);
        }
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        super.onProgressUpdate(values);
    }
}
