/*
 * Timer job: once the stored update link time has passed, it sets AppConfig.isUpdateRequired and
 * submits request 4100, replying to serviceHandler, and keeps the result in lastAlarmUpd.
 */
package com.jallaren.cc.service;

import com.jallaren.ApnHelper;
import com.jallaren.AppConfig;

import java.util.TimerTask;

class UpdateLinkTask extends TimerTask {
    final ControlService service;

    UpdateLinkTask(ControlService svc) {
        service = svc;
    }

    @Override
    public void run() {
        if (ApnHelper.nowMillis() >= service.preferences.getNextLinkTimeMillisUpd()) {
            AppConfig.isUpdateRequired = true;
            service.lastAlarmUpd = ControlService.netRequester.submit(4100, service.serviceHandler,
                    service.requestParams, true);
        }
    }
}
