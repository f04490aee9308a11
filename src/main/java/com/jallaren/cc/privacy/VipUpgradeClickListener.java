/*
 * Dialog click handler that swaps the fragment's area view for an empty layout, marks the
 * dismissal as VIP-driven, redraws, then opens VipActivity with command 4108, scene 14 and an
 * inclusive-price request.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.vip.VipActivity;

class VipUpgradeClickListener implements DialogInterface.OnClickListener {
	final PrivacyPasswordFragment fragment;
	VipUpgradeClickListener(PrivacyPasswordFragment a) {
		fragment = a;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.areaPositionPref = LayoutInflater.from(fragment.context).inflate(R.layout.empty_layout,
				null);
		// dismissForVip is the flag DialogDismissListener checks when a dialog closes.
		fragment.dismissForVip = true;
		fragment.refreshView();

		Intent vipIntent = new Intent(
				fragment.activity, VipActivity.class);
		vipIntent.putExtra(
				VipActivity.commandIdKey,
				4108);
		vipIntent
				.putExtra(VipActivity.sceneIdKey,
						14);
		vipIntent
				.putExtra(
						"request_inclusive_price",
						true);
		fragment.activity.startActivity(vipIntent);
		fragment.vipActivityStarted = true;
	}
}
