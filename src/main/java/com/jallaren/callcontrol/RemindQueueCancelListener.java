/*
 * Keeps MyManager's reminder queue moving when a dialog is cancelled. It holds the queue, the
 * current index and the show flag, and passes index + 1 with the same flag, so cancelling entry 2
 * leads to entry 3.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

import java.util.Vector;

/**
 * 带入 MyManager
 */
class RemindQueueCancelListener implements DialogInterface.OnCancelListener {

    MyManager manager;
    Vector items;
    int index;
    boolean showFlag;

    RemindQueueCancelListener(MyManager myManager, Vector remindQueue, int queueIndex, boolean showRequire){
        manager = myManager;
        items = remindQueue;
        index = queueIndex;
        showFlag = showRequire;
    }

    public void onCancel(DialogInterface dialog){
        dialog.dismiss();
        manager.showRemindDialog(items , index + 1 , showFlag);
    }
}
