/*
 * Opens VipActivity with command 4108 and inclusive pricing, choosing the scene from the remind
 * type, then removes managed dialog 16.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;
import android.content.Intent;

import com.jallaren.cc.vip.VipActivity;

class RemindVipClickListener implements DialogInterface.OnClickListener {
    final MyManager owner;

    RemindVipClickListener(MyManager myManager) {
        owner = myManager;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(owner, VipActivity.class);
        intent.putExtra(VipActivity.commandIdKey, 4108);
        intent.putExtra("request_inclusive_price",true);
        // A remind type starting with "2" gives scene 19, and any other first character gives 20.
        // An empty type makes substring throw before the activity starts.
        boolean share = owner.preferences.getRemindType().substring(0, 1).equals("2");
        int i2 = share ? 19 : 20;
        intent.putExtra(VipActivity.sceneIdKey, i2);
        owner.startActivity(intent);
        owner.removeDialog(16);
    }
}
