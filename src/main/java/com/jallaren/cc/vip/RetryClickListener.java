package com.jallaren.cc.vip;

import android.content.DialogInterface;

/**
 * Retry button listener.
 */
class RetryClickListener implements DialogInterface.OnClickListener {
	private final VipActivity activity;

	RetryClickListener(VipActivity vipActivity) {
		activity = vipActivity;
	}

	/**
	 * Try again request.
	 *
	 * @param dialog
	 *            Dialog.
	 * @param id
	 *            identify.
	 */
	public void onClick(DialogInterface dialog, int id) {
		// The error dialog goes, then the wait dialog is shown before the last action type is
		// loaded again.
		activity.removeDialog(508);
		activity.showDialog(500);
		activity.requestPriceInfo(activity.actionType);
	}
}
