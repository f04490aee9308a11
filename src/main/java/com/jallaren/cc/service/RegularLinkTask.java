/*
 * Timer job: once the stored regular link time has passed, it sets AppConfig.isCallBlocked and
 * submits request 4121, replying to serviceHandler, and keeps the result in lastAlarmRegular.
 */
package com.jallaren.cc.service;

import com.jallaren.ApnHelper;
import com.jallaren.AppConfig;

import java.util.TimerTask;

class RegularLinkTask extends TimerTask {
    final ControlService service;

    RegularLinkTask(ControlService svc) {
        service = svc;
    }

    @Override
    public void run() {
        if (ApnHelper.nowMillis() >= service.preferences.getNextLinkTimeMillisRegular()) {
            AppConfig.isCallBlocked = true;
            service.lastAlarmRegular = ControlService.netRequester.submit(4121, service.serviceHandler,
                    service.requestParams, true);
        }
    }
}
