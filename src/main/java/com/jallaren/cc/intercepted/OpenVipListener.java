/*
 * Opens VipActivity from a dialog button, passing scene id 10, command id 4108 and
 * show_vip_introduce 0 as extras. The pressed button is ignored, and no dialog is removed here.
 */
package com.jallaren.cc.intercepted;

import android.content.DialogInterface;
import android.content.Intent;

import com.jallaren.LogUtil;
import com.jallaren.cc.vip.VipActivity;

//open spam vip
class OpenVipListener implements DialogInterface.OnClickListener{
    final InterceptedRecords records;

    OpenVipListener(InterceptedRecords id){
        this.records=id;
    }

	public void onClick(DialogInterface dialog, int which) {
        LogUtil.debug("MENU_SMS_UPDATE_ENGINE:10");
        // The activity is started from records.context, so it opens on top of the records screen.
        Intent intent = new Intent(records.context, VipActivity.class);
        intent.putExtra(VipActivity.sceneIdKey, 10);
        intent.putExtra(VipActivity.commandIdKey, 4108);
        intent.putExtra("show_vip_introduce", 0);
        records.context.startActivity(intent);
	}

}
