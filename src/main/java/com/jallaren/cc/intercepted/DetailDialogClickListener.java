/*
 * Acts on a choice in the per-record options dialog. Indexes 0 and 1 depend on record.type, and
 * indexes 2 to 5 are fixed actions.
 */
package com.jallaren.cc.intercepted;

import android.content.DialogInterface;

import com.jallaren.cc.common.CommonHelper;
import com.jallaren.cc.db.CallLogEntry;

class DetailDialogClickListener implements DialogInterface.OnClickListener {

    final InterceptRecordDetail detail;

    final CallLogEntry record;

    DetailDialogClickListener(InterceptRecordDetail detail, CallLogEntry record) {
        this.detail = detail;
        this.record = record;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        switch (item) {
            // Index 0 opens dialog 3 for type 1 records and copies the number for type 2 records.
            // Any other type does nothing.
            case 0:
                if (record.type == 1) {
                    detail.showDialog(3);
                }
                if (record.type == 2) {
                    CommonHelper.copyToClipboard(detail.appContext, record.number);
                }
                break;
            case 1:
                // Index 1 opens the message composer for type 2 records only.
                if (record.type == 2) {
                    CommonHelper.openSendMessage(detail.appContext, record.number);
                }
                break;
            case 2:
                // A record with count 1 goes to CommonHelper.forwardSms. Any other count, such as
                // 3, goes to resendFromRecord with the conversation's phoneNumber.
                if (record.count == 1) {
                    CommonHelper.forwardSms(detail.appContext, record.number, detail.displayName,
                            detail.phoneNumber, record.count);
                } else {
                    detail.resendFromRecord(detail.phoneNumber, record);
                }
                break;
            case 3:
                // Dialog 1 is the block-restore prompt that BlockConfirmListener and
                // DismissDialogListener close.
                detail.showDialog(1);
                break;
            case 4: {
                String recordNumber = record.number;
                // Shares only the record's number text, with the activity passed as the first
                // argument.
                CommonHelper.shareText(detail, detail.appContext, recordNumber);
                break;
            }
            case 5:
                detail.showDialog(2);
                break;
        }
    }
}
