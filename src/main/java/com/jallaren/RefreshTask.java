package com.jallaren;

import com.jallaren.cc.db.CallSmsManager;

class RefreshTask implements Runnable
{
    final CallLogObserver observer;

    RefreshTask(CallLogObserver callLogObserver)
    {
        observer = callLogObserver;
    }

    @Override
    public void run()
    {
        CallSmsManager.getInstance(observer.manager.context).startSyncCallLogs();
    }
}
