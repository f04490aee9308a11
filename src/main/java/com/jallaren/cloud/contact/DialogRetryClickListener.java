/*
 * Dialog button listener for retrying a backup. It dismisses the alert dialog held by the holder's
 * backup dialog, then shows that backup dialog again.
 */
package com.jallaren.cloud.contact;

import android.content.DialogInterface;

/**
 * 备份重试按钮点击监听器
 *
 */
class DialogRetryClickListener implements DialogInterface.OnClickListener {

    final BackupStartListener holder;

    DialogRetryClickListener(BackupStartListener mngr) {
        holder = mngr;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        holder.backupDialog.alertDialog.dismiss();
        holder.backupDialog.show();
    }
}
