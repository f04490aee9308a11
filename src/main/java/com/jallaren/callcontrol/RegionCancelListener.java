/*
 * When a reminder dialog is cancelled, dismisses it and asks TelRegion to show the entry at index
 * + 1 of the same queue. Cancelling entry 0 leads to entry 1.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

import java.util.Vector;

class RegionCancelListener implements DialogInterface.OnCancelListener {

    TelRegion telRegion;
    Vector items;
    int index;

    RegionCancelListener(TelRegion myRegion, Vector remindQueue, int queueIndex){
        telRegion = myRegion;
        items = remindQueue;
        index = queueIndex;
    }

    public void onCancel(DialogInterface dialog){
        dialog.dismiss();
        telRegion.showRemindDialog(items , index + 1);
    }
}
