/*
 * Opens VipActivity for an upgrade when the dialog button is pressed, whichever button it is. It
 * passes command 4108, scene 14 and a request for the inclusive price.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;
import android.content.Intent;

import com.jallaren.cc.vip.VipActivity;

class PrivacySpaceVipUpgradeListener implements DialogInterface.OnClickListener {

     final PrivacyPasswordFragment host;

     PrivacySpaceVipUpgradeListener(PrivacyPasswordFragment host) {
          this.host = host;
     }

     @Override
     public void onClick(DialogInterface dialog, int which) {
          // The intent is built and started from host.activity, not from the fragment.
          Intent intent = new Intent(host.activity, VipActivity.class);
          intent.putExtra(VipActivity.commandIdKey, 4108);
          intent.putExtra(VipActivity.sceneIdKey, 14);
          intent.putExtra("request_inclusive_price", true);
          host.activity.startActivity(intent);
     }
}
