/*
 * Dialog button listener that only stores auto-update type 2, the same value the cancel, defer and
 * update-now listeners store.
 */
package com.jallaren.cc.setting;

import android.content.DialogInterface;

class SetUpdateTypeClickListener implements DialogInterface.OnClickListener {
    final MoreActivity activity;

    SetUpdateTypeClickListener(MoreActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.preferences.setAutoUpdateSoftwareType(2);
    }

}
