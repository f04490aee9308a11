package com.jallaren.cc.service;

import com.jallaren.AppConfig;
import com.jallaren.cc.net.NetworkRequestManager;

class NetInitThread extends Thread
{

    final UserStatusTimerTask task;

    NetInitThread(UserStatusTimerTask userstatustimertask)
    {
        this.task = userstatustimertask;
    }

    @Override
    public void run()
    {
        if (ControlService.netRequester == null)
            ControlService.netRequester = NetworkRequestManager.getInstance(this.task.service);
        AppConfig.isRoaming = true;
        ControlService.netRequester.sendRequest(0x1006, this.task.service.serviceHandler, this.task.service.requestParams, true);
    }
}
