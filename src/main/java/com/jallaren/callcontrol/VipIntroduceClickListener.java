/*
 * Closes the dialog and opens VipActivity from the page's dialingHost. The intent carries command
 * 4108, the scene given by vipType, and show_vip_introduce set to 0.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;
import android.content.Intent;

import com.jallaren.cc.vip.VipActivity;

class VipIntroduceClickListener implements DialogInterface.OnClickListener {
    final StewardReportPage parent;
    final int vipType;

    VipIntroduceClickListener(StewardReportPage stewardReportPage, int vipTypeCode) {
        parent = stewardReportPage;
        vipType = vipTypeCode;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        Intent intent = new Intent(parent.dialingHost, VipActivity.class);
        intent.putExtra(VipActivity.commandIdKey, 4108);
        intent.putExtra(VipActivity.sceneIdKey, vipType);
        intent.putExtra("show_vip_introduce", 0);
        // 268435456 is FLAG_ACTIVITY_NEW_TASK, so VipActivity starts in a new task.
        intent.setFlags(268435456);
        parent.dialingHost.startActivity(intent);
    }
}
