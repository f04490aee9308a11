/*
 * Click handler that calls loginForRestore on the interface only when
 * AppConfig.defaultSubscription is 1; any other value shows the is_syncing_data toast and starts
 * nothing.
 */
package com.jallaren.cloud.contact;

import android.view.View;

import com.jallaren.AppConfig;
import com.jallaren.callcontrol.R;

class SyncStartClickListener
        implements View.OnClickListener {
    SyncStartClickListener(ContactSyncInterface contactSyncInterface) {
        fragment = contactSyncInterface;
    }

    final ContactSyncInterface fragment;

    public void onClick(View v) {
        if (AppConfig.defaultSubscription == 1) {
            fragment.loginForRestore();
        } else {
            fragment.showToast(R.string.is_syncing_data);
        }
    }
}
