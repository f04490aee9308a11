package com.jallaren.callcontrol;

import android.content.DialogInterface;
import android.content.Intent;

import com.jallaren.AppConfig;
import com.jallaren.cc.db.UserDataManager;
import com.jallaren.cc.service.ControlService;
import com.jallaren.cc.vip.VipActivity;

/**
 * Start vip interface
 */
class VipStartListener implements DialogInterface.OnClickListener {

    final MyManager manager;

    VipStartListener(MyManager manager) {
        this.manager = manager;
    }

    /**
     * Logs event 1001 and closes dialog 17. The handler and the option chosen in dialog 17 are
     * given to ControlService before its current value name is cached. VipActivity opens with scene 1 and command 4108. startActivity
     * only queues the launch, so the cancel runs right after.
     */
    public void onClick(DialogInterface dialog, int which) {
        UserDataManager.logEvent(manager, 1001);
        manager.removeDialog(17);

        ControlService.setHandler(manager.messageHandler);
        AppConfig.currentUrlType = manager.messageHandler;
        ControlService.setSelectedIndex(manager.selectedOption);
        AppConfig.cachedUrl = ControlService.getCurrentValueName();
        Intent vipIntent = new Intent(manager, VipActivity.class);
        vipIntent.putExtra(VipActivity.sceneIdKey, 1);
        vipIntent.putExtra(VipActivity.commandIdKey, 4108);
        vipIntent.putExtra("request_inclusive_price", true);
        manager.startActivity(vipIntent);
        manager.requestManager.cancel(manager.checkId);
    }
}
