/*
 * Dialog button handler that dismisses the dialog and opens VipActivity with the chosen feature as
 * its scene and command 4108.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;
import android.content.Intent;

import com.jallaren.cc.vip.VipActivity;

class VipIntroduceListener implements DialogInterface.OnClickListener {
    final int vipFeature;
    final PrivacySetActivity activity;

    VipIntroduceListener(PrivacySetActivity activity, int vipFeature) {
        this.activity = activity;
        this.vipFeature = vipFeature;
    }

    @Override
    public void onClick(DialogInterface di, int which) {
        di.dismiss();
        Intent intent = new Intent(activity, VipActivity.class);
        intent.putExtra(VipActivity.sceneIdKey, vipFeature);
        intent.putExtra(VipActivity.commandIdKey, 4108);
        // pendingLevel is the value set by the preference listeners before their confirm dialog,
        // which is 2 or 3 in those shown here.
        intent.putExtra("show_vip_introduce", activity.pendingLevel);
        activity.startActivity(intent);
    }
}
