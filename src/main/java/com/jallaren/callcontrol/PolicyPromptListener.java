/*
 * Handles a policy prompt button in MyManager by opening either the VIP screen or the resource
 * update screen.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;
import android.content.Intent;

import com.jallaren.cc.net.transaction.PolicyUpdateTransaction;
import com.jallaren.cc.vip.VipActivity;

class PolicyPromptListener implements DialogInterface.OnClickListener {

	MyManager manager;

	PolicyPromptListener(MyManager myManager) {
		manager = myManager;
	}

	public void onClick(DialogInterface dialog, int which) {
		// equals is called on the literal, so a null msgType simply skips, and only type "2" acts.
		// User level 32 goes to VipActivity with scene 21, command 4108 and show_vip_introduce 0.
		// Any other level opens ResourceUpdateActivity.
		if("2".equals(PolicyUpdateTransaction.msgType)){
            if (manager.preferences.getNewUserLevel() == 32){
                Intent cIntent = new Intent(manager, VipActivity.class);
                cIntent.putExtra(VipActivity.sceneIdKey, 21);
                cIntent.putExtra(VipActivity.commandIdKey, 4108);
                cIntent.putExtra("show_vip_introduce", 0);
                manager.startActivity(cIntent);
            }else{
                Intent intent = new Intent(manager,ResourceUpdateActivity.class);
                manager.startActivity(intent);
            }
        }
	}
}
