package com.jallaren.callcontrol;

import android.content.DialogInterface;

import java.util.Vector;

/**
 * 带入 TelRegion
 */
class RegionClickListener implements DialogInterface.OnClickListener {

    TelRegion telRegion;
    Vector items;
    int index;

    RegionClickListener(TelRegion myRegion, Vector remindQueue, int queueIndex){
        telRegion = myRegion;
        items = remindQueue;
        index = queueIndex;
    }

    public void onClick(DialogInterface dialog , int which){
        // Dismisses first, then shows the item at index + 1; range checks are left to
        // showRemindDialog.
        dialog.dismiss();
        telRegion.showRemindDialog(items , index + 1);
    }
}
