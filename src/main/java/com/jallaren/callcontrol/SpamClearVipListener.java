/*
 * Handles the VIP button of SpamSMSClearActivity's clear dialog: after the same refresh and close
 * as the OK button, it opens VipActivity with extras naming the command and scene.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;
import android.content.Intent;

import com.jallaren.cc.vip.VipActivity;

class SpamClearVipListener implements DialogInterface.OnClickListener {
    final SpamSMSClearActivity activity;

    SpamClearVipListener(SpamSMSClearActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Refreshes the list and closes the dialog before opening VipActivity with command 4108, scene 10
        // and show_vip_introduce 0.
        activity.refreshList();
        activity.closeDialog();
        Intent intent = new Intent(activity, VipActivity.class);
        intent.putExtra(VipActivity.commandIdKey, 4108);
        intent.putExtra(VipActivity.sceneIdKey, 10);
        intent.putExtra("show_vip_introduce", 0);
        activity.startActivity(intent);
    }
}
