/*
 * Timer job that calls the service's downloadRegionData once the current time reaches the stored
 * region-data link time, and does nothing before then.
 */
package com.jallaren.cc.service;

import com.jallaren.ApnHelper;

import java.util.TimerTask;

class YpLinkTask extends TimerTask {
    final ControlService service;

    YpLinkTask(ControlService svc) {
        service = svc;
    }

    @Override
    public void run() {
        if (ApnHelper.nowMillis() >= service.preferences.getNextLinkTimeMillisYp()) {
            service.downloadRegionData();
        }
    }
}
