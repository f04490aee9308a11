/*
 * Opens VipActivity with command 4108, scene 16 and inclusive pricing. It then removes managed
 * dialog 32, so the next showDialog(32) builds it anew.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;
import android.content.Intent;

import com.jallaren.cc.vip.VipActivity;

class VipUpgradeClickListener implements DialogInterface.OnClickListener {
    final MyManager owner;

    VipUpgradeClickListener(MyManager myManager) {
        owner = myManager;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(owner, VipActivity.class);
        intent.putExtra(VipActivity.commandIdKey, 4108);
        intent.putExtra(VipActivity.sceneIdKey, 16);
        intent.putExtra("request_inclusive_price",true);
        owner.startActivity(intent);
        owner.removeDialog(32);
    }
}
