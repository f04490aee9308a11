/*
 * Button handler that opens the activity's wapRechargeUrl in a browser through CommonHelper, then
 * removes dialog 519 so a later showDialog builds it afresh.
 */
package com.jallaren.cc.vip;

import android.content.DialogInterface;

import com.jallaren.cc.common.CommonHelper;

class DialogUrlClickListener implements DialogInterface.OnClickListener {

    final VipActivity activity;

    DialogUrlClickListener(VipActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        CommonHelper.openBrowser(activity, activity.wapRechargeUrl);
        activity.removeDialog(519);
    }

}
