/*
 * Timer job: once the stored policy link time has passed, it sets AppConfig.isSmsBlocked and
 * submits request 4099, replying to serviceHandler, and keeps the result in lastAlarmPolicy.
 */
package com.jallaren.cc.service;

import com.jallaren.ApnHelper;
import com.jallaren.AppConfig;

import java.util.TimerTask;

class PolicyLinkTask extends TimerTask {
    final ControlService service;

    PolicyLinkTask(ControlService svc) {
        service = svc;
    }

    @Override
    public void run() {
        if (ApnHelper.nowMillis() >= service.preferences.getNextLinkTimeMillisPolicy()) {
            AppConfig.isSmsBlocked = true;
            service.lastAlarmPolicy = ControlService.netRequester.submit(4099, service.serviceHandler,
                    service.requestParams, true);
        }
    }
}
