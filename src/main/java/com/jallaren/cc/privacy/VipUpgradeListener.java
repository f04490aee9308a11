/*
 * Opens VipActivity with command id 4108, scene id 14 and request_inclusive_price set to true. The
 * keyboard screen stays open underneath.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;
import android.content.Intent;

import com.jallaren.cc.vip.VipActivity;

class VipUpgradeListener implements DialogInterface.OnClickListener {

    final KeyBoard owner;

    VipUpgradeListener(KeyBoard keyBoard) {
        owner = keyBoard;
    }

    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(owner, VipActivity.class);
        intent.putExtra(VipActivity.commandIdKey, 4108);
        intent.putExtra(VipActivity.sceneIdKey, 14);
        intent.putExtra("request_inclusive_price", true);
        owner.startActivity(intent);
    }
}
