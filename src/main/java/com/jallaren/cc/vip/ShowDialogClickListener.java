package com.jallaren.cc.vip;

import android.content.DialogInterface;

/**
 * Finishes the pay task and shows the wait dialog.
 */
class ShowDialogClickListener implements DialogInterface.OnClickListener {
	private final VipActivity activity;

	ShowDialogClickListener(VipActivity vipActivity) {
		activity = vipActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The pay task is finished before wait dialog 521 appears.
		activity.finishPayTask();
		activity.showDialog(521);
	}
}
