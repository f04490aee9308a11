/*
 * Retries the update by starting the download again with type 4100 and the More screen's handler,
 * then showing dialog 1, the same two calls menu id 3 ends with.
 */
package com.jallaren.cc.setting;

import android.content.DialogInterface;

class RetryUpdateClickListener implements DialogInterface.OnClickListener {
    final MoreActivity activity;

    RetryUpdateClickListener(MoreActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.startDownload(4100, activity.handler, false);
        activity.showDialog(1);
    }
}
