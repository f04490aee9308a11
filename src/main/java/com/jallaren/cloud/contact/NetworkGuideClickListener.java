/*
 * Click listener that cancels any pending login, opens the network guide screen, and finishes the
 * owning activity.
 */
package com.jallaren.cloud.contact;

import android.content.Intent;
import android.view.View;

/**
 * 网络设置向导按钮点击监听器，跳转到备份向导页面
 *
 */
class NetworkGuideClickListener implements View.OnClickListener {

    final ContactAccountSwitch owner;

    NetworkGuideClickListener(ContactAccountSwitch holder) {
        owner = holder;
    }

    @Override
    public void onClick(View v) {
        // With no client there is nothing to cancel. Otherwise the pendingId from the last submit
        // is cancelled before the screen changes.
        if (owner.netClient != null) {
            owner.netClient.cancel(owner.pendingId);
        }
        owner.startActivity(new Intent(owner, ContactBackupNetworkGuide.class));
        owner.finish();
    }
}
