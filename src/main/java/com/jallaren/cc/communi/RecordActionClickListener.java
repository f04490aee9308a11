/*
 * Handles an item chosen from a list dialog for one call-log entry shown in
 * SysContactsRecordDetail. It switches on the item index and, for items 0 and 1, on the entry's
 * type. Type 2 dials or opens a message, while type 1 moves toward private space or shows dialog
 * 2. Items 4 and 5 deal with private space; there the hide-private-space setting decides between
 * showing dialog 1 and moving the entry directly. Indexes outside 0 to 5 do nothing.
 */
package com.jallaren.cc.communi;

import android.app.Activity;
import android.content.DialogInterface;

import com.jallaren.cc.common.CommonHelper;
import com.jallaren.cc.db.CallLogEntry;

class RecordActionClickListener implements DialogInterface.OnClickListener {
    final SysContactsRecordDetail activity;

    final CallLogEntry entry;

    RecordActionClickListener(SysContactsRecordDetail activity,
            CallLogEntry entry) {
        this.activity = activity;
        this.entry = entry;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case 0:
            // Types 2 and 1 are tested separately, so an entry of any other type makes item 0 do
            // nothing.
            if (entry.type == 2) {
                activity.dialNumber(activity.phoneNumber);
            }

            if (entry.type == 1) {
                if (activity.settings.getIsHidePrivateSpace()) {
                    activity.showDialog(2);
                } else {
                    activity.moveToPrivateSpace(entry);
                }
            }
            break;
        case 1:
            if (entry.type == 2) {
                CommonHelper.openSendMessage(activity.context, entry.number);
            }

            if (entry.type == 1) {
                activity.showDialog(2);
            }

            break;
        case 2:
            // The choice depends on count: a count of 1 forwards through forwardSms, and a count
            // of 3 saves the number as a contact.
            if (entry.count == 1) {
                CommonHelper.forwardSms(activity.context, entry.number,
                        activity.contactName, activity.phoneNumber,
                        entry.count);
            } else {
                activity.saveRecordAsContact(activity.phoneNumber, entry);
            }
            break;
        case 3:
            // The context is cast to Activity, so it must be an Activity instance for sharing to
            // work.
            CommonHelper.shareText((Activity) activity.context,
                    activity.context, entry.number);
            break;
        case 4:
            if (activity.settings.getIsHidePrivateSpace()) {
                activity.showDialog(1);
            } else {
                activity.moveToPrivateSpace(entry);
            }
            break;
        case 5:
            activity.showDialog(1);
            break;
        default:
            break;
        }
    }
}
