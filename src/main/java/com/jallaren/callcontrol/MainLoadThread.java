/*
 * Runs ContactDb initData off the UI thread, then posts empty message 10001 to MyManager's
 * messageHandler.
 */
package com.jallaren.callcontrol;

import com.jallaren.cc.db.ContactDb;

class MainLoadThread extends Thread{

    MyManager manager;

    MainLoadThread(MyManager myManager){
        manager = myManager;
    }

    public void run(){
        ContactDb.getInstance().initData();
        manager.messageHandler.sendEmptyMessage(10001);
    }
}
