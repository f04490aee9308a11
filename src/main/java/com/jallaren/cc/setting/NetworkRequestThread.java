package com.jallaren.cc.setting;

import android.os.Handler;

import com.jallaren.LogUtil;

/**
 * Runs netManager.request on its own thread. Results reach the UI through the given handler.
 */
class NetworkRequestThread extends Thread {
    final MoreActivity activity;

    final int type;
    final Handler handler;
    final boolean flag;

    NetworkRequestThread(MoreActivity activity, int type, Handler handler, boolean flag) {
        this.activity = activity;
        this.type = type;
        this.handler = handler;
        this.flag = flag;
    }

    public void run() {
        // The return value is kept as lastUpdateTime and later passed to cancel. It is
        // written from this thread.
        activity.lastUpdateTime = activity.netManager.submit(type, handler, activity.requestValues, flag);
        LogUtil.errorWithTrace(new Exception(), "netRun");
    }
}
