package com.jallaren.cc.vip;

import android.content.DialogInterface;

import java.util.Vector;

/**
 * Retry message result.
 */
class CancelRetryListener implements DialogInterface.OnCancelListener {
	private final VipActivity activity;

	/**
	 * List of items.
	 */
	private final Vector items;

	private final int index;

	CancelRetryListener(VipActivity vipActivity, Vector vector, int retryIndex) {
		activity = vipActivity;
		items = vector;
		index = retryIndex;
	}

	/**
	 * Retry message result.
	 *
	 * @param dialog
	 *            Dialog.
	 */
	public void onCancel(DialogInterface dialog) {
		// Cancelling, for example with back, moves on to the message at index + 1, just as
		// confirming does.
		dialog.dismiss();
		activity.showMemberResult(items, index + 1);
	}
}
