/*
 * Applies the send result to the pending outgoing message. RESULT_OK sets its type column to 2,
 * any other result code sets it to 5, and the list is reloaded in both cases.
 */
package com.jallaren.cc.intercepted;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.jallaren.LogUtil;

class SmsResultReceiver extends BroadcastReceiver {

    final InterceptRecordDetail detail;

    SmsResultReceiver(InterceptRecordDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.debug("detail BroadcastReceiver result code is:" + getResultCode());
        // Only the result code set for this broadcast is used; the intent's contents are ignored.
        switch (getResultCode()) {
            case Activity.RESULT_OK: {
                ContentValues values = new ContentValues();
                values.put("type", Integer.valueOf(2));
                // Only the entry whose id is currently in detail.pendingSmsId is updated, and only
                // its type value changes.
                detail.smsDb.updateSms(detail.pendingSmsId, values);
                detail.reloadRecords();
                break;
            }
            default: {
                ContentValues values = new ContentValues();
                values.put("type", Integer.valueOf(5));
                detail.smsDb.updateSms(detail.pendingSmsId, values);
                detail.reloadRecords();
                break;
            }
        }
    }
}
