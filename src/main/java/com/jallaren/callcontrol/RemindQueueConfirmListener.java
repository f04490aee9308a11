package com.jallaren.callcontrol;

import android.content.DialogInterface;

import java.util.Vector;

/**
 * 带入 MyManager
 */
class RemindQueueConfirmListener implements DialogInterface.OnClickListener {

    MyManager manager;
    Vector items;
    int index;
    boolean showFlag;

    RemindQueueConfirmListener(MyManager myManager, Vector remindQueue, int queueIndex, boolean showRequire){
        manager = myManager;
        items = remindQueue;
        index = queueIndex;
        showFlag = showRequire;
    }

    /**
     * Advances to index + 1 with the same queue and flag; range checks are left to
     * showRemindDialog.
     */
    public void onClick(DialogInterface dialog , int which){
        dialog.dismiss();
        manager.showRemindDialog(items , index + 1, showFlag);
    }
}
