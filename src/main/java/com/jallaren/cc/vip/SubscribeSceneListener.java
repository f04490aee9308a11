/*
 * Button handler that switches the activity to scene 16, asks for price info with request 4108,
 * and only then removes dialog 522.
 */
package com.jallaren.cc.vip;

import android.content.DialogInterface;

class SubscribeSceneListener implements DialogInterface.OnClickListener {

    final VipActivity activity;

    SubscribeSceneListener(VipActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        // Scene 16 is stored in vipDoc before requestPriceInfo(4108) runs.
        activity.sceneId = 16;
        VipActivity.vipDoc.values.put("SubscribeScene", activity.sceneId);
        activity.requestPriceInfo(4108);
        // removeDialog also drops the cached dialog, so 522 is built anew if it is shown again.
        activity.removeDialog(522);
    }

}
