package com.jallaren.cc.vip;

import android.content.DialogInterface;

/**
 * Finish activity listener.
 */
class FinishClickListener implements DialogInterface.OnClickListener {
	private final VipActivity activity;

	FinishClickListener(VipActivity vipActivity) {
		activity = vipActivity;
	}

	/**
	 * Finish activity.
	 *
	 * @param dialog
	 *            Dialog
	 * @param which
	 *            identify.
	 */
	public void onClick(DialogInterface dialog, int which) {
		// Closes the whole activity, so the dialog goes with it.
		activity.finish();
	}
}
