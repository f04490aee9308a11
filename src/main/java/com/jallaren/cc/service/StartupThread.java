package com.jallaren.cc.service;

import com.jallaren.callcontrol.CardRecognition;

class StartupThread extends Thread {
    final ControlService service;

    StartupThread(ControlService svc) {
        service = svc;
    }

    public void run() {
        // Runs on this thread in order: data files are deleted and then copied, and the SMS filter
        // loaded from them (ControlService.replaceDataFiles), before card data and blacklist
        // numbers are set up.
        service.replaceDataFiles();
        CardRecognition.initCardData();
        service.saveBlacklistNumbers();
    }
}
