package com.jallaren.cc.vip;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.jallaren.LogUtil;

/**
 * Back key listener.
 */
class VipBackKeyListener implements DialogInterface.OnKeyListener {
	private final VipActivity activity;

	VipBackKeyListener(VipActivity vipActivity) {
		activity = vipActivity;
	}

	/**
	 * Back removes dialog 518, ends the pay task and finishes. Returning false still lets the
	 * dialog handle the key itself.
	 */
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			LogUtil.debug("onKey");
			activity.removeDialog(518);
			activity.finishPayTask();
			activity.finish();
		}
		return false;
	}
}
