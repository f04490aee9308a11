package com.jallaren.cc.service;

import com.jallaren.ApnHelper;
import com.jallaren.SMSFilter;
import com.jallaren.callcontrol.CardRecognition;

class StartupThread extends Thread {
    final ControlService service;

    StartupThread(ControlService svc) {
        service = svc;
    }

    public void run() {
        // Runs on this thread in order: data files are deleted and then copied, before card data
        // and blacklist numbers are set up. A scan waiting on SMSFilter.lock for the rule files
        // goes on once they are loaded.
        synchronized (SMSFilter.lock) {
            service.deleteDataFiles();
            service.copyDataFiles();
            if (ApnHelper.isOne(1)){
                service.initSmsFilter(ControlService.appContext);
            }
            SMSFilter.lock.notifyAll();
        }
        CardRecognition.initCardData();
        service.saveBlacklistNumbers();
    }
}
