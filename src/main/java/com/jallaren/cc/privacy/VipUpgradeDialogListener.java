/*
 * Dialog button handler that dismisses the dialog and opens VipActivity with command 4108, the
 * scene id given at construction and show_vip_introduce set to 1.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;
import android.content.Intent;

import com.jallaren.cc.vip.VipActivity;

class VipUpgradeDialogListener implements DialogInterface.OnClickListener {

	final PrivacyConversation conversation;
	/**
	 * Passed unchanged as the scene id extra, so each construction site picks the scene
	 * VipActivity receives.
	 */
	final int source;

	VipUpgradeDialogListener(PrivacyConversation conversation, int source) {
		this.conversation = conversation;
		this.source = source;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(conversation, VipActivity.class);
		intent.putExtra(VipActivity.commandIdKey, 4108);
		intent.putExtra(VipActivity.sceneIdKey, source);
		intent.putExtra("show_vip_introduce", 1);
		conversation.startActivity(intent);
	}
}
