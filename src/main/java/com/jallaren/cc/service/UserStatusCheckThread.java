package com.jallaren.cc.service;

import com.jallaren.AppConfig;
import com.jallaren.cc.net.NetworkRequestManager;

class UserStatusCheckThread extends Thread
{

    final UserStatusTimerTask task;

    UserStatusCheckThread(UserStatusTimerTask userstatustimertask)
    {
        this.task = userstatustimertask;
    }

    @Override
    public void run()
    {
        if (ControlService.netRequester == null)
            ControlService.netRequester = NetworkRequestManager.getInstance(this.task.service);
        AppConfig.isRoaming = true;
        ControlService.netRequester.submit(0x1006, this.task.service.serviceHandler, this.task.service.requestParams, true);
    }
}
