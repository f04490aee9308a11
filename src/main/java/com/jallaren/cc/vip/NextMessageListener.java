/*
 * Button handler that steps through the static promptTexts in dialog 501. Once all texts are
 * shown, it shows dialog 500 and advances vipTransaction.
 */
package com.jallaren.cc.vip;

import android.content.DialogInterface;

import com.jallaren.LogUtil;

class NextMessageListener implements DialogInterface.OnClickListener {

    final VipActivity activity;

    NextMessageListener(VipActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        // The dialog is removed before it is shown again, so it is rebuilt rather than reused.
        // With three texts and starting from index 0, indexes 1 and 2 reshow it and index 3 moves
        // on.
        activity.removeDialog(501);
        VipActivity.promptIndex++;
        if (VipActivity.promptIndex < VipActivity.promptTexts.size()) {
            activity.showDialog(501);
            LogUtil.debugWithTrace(new Exception(), "intMsgIndex = " + VipActivity.promptIndex);
        } else {
            activity.showDialog(500);
            activity.vipTransaction.next();
        }
    }

}
