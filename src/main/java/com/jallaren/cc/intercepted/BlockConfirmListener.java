/*
 * Confirms the block-restore dialog. If a number is known, it starts a BlockRestoreTask for the
 * selected log entry and the checkbox choice, and it removes dialog 1 in every case.
 */
package com.jallaren.cc.intercepted;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.CheckBox;

import com.jallaren.cc.db.CallLogEntry;

class BlockConfirmListener implements DialogInterface.OnClickListener {

    final InterceptRecordDetail detail;
    final CheckBox checkBox;

    BlockConfirmListener(InterceptRecordDetail detail, CheckBox checkBox) {
        this.detail = detail;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With neither a name nor a number there is nothing to restore or list, so the dialog just
        // closes.
        if (TextUtils.isEmpty(detail.displayName) && TextUtils.isEmpty(detail.phoneNumber)) {
            detail.removeDialog(1);
            return;
        }

        int position = detail.getSelectedPosition();
        CallLogEntry record = (CallLogEntry) detail.listView.getItemAtPosition(position);

        // The checkbox value is passed to execute and arrives in BlockRestoreTask as params[0].
        boolean checked = checkBox.isChecked();
        if (!TextUtils.isEmpty(detail.phoneNumber)) {
            new BlockRestoreTask(detail, detail.phoneNumber, record).execute(checked);
        }
        detail.removeDialog(1);
    }

}
