/*
 * Opens VipActivity from MyManager with command 4108 and scene 14, and sets
 * request_inclusive_price to true. MyManager serves as the Context for the Intent. The listener
 * does not close the dialog itself.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;
import android.content.Intent;

import com.jallaren.cc.vip.VipActivity;

/**
 * 带入 MyManager
 */
class PrivateUpgradeListener implements DialogInterface.OnClickListener {

    MyManager manager;
    PrivateUpgradeListener(MyManager myManager){
        manager = myManager;
    }

    public void onClick(DialogInterface dialog , int which){
        Intent cIntent = new Intent(manager, VipActivity.class);
        cIntent.putExtra(VipActivity.commandIdKey, 4108);
        cIntent.putExtra(VipActivity.sceneIdKey, 14);
        cIntent.putExtra("request_inclusive_price", true);// 告知vip Control可请求套餐方案
        manager.startActivity(cIntent);
    }
}
