package com.jallaren.cc.vip;

import android.content.DialogInterface;

import java.util.Vector;

/**
 * Next message listener.
 */
class NextMessageClickListener implements DialogInterface.OnClickListener {
	private final VipActivity activity;

	/**
	 * List of items.
	 */
	private final Vector items;

	private final int index;

	NextMessageClickListener(VipActivity vipActivity, Vector vector, int promptIndex) {
		activity = vipActivity;
		items = vector;
		index = promptIndex;
	}

	/**
	 * Next message.
	 *
	 * @param dialog
	 *            Dialog.
	 * @param id
	 *            identify.
	 */
	public void onClick(DialogInterface dialog, int id) {
		// The current dialog is dismissed before the message at index + 1 is shown, so only one is
		// ever on screen.
		dialog.dismiss();
		activity.showMemberResult(items, index + 1);
		if (index + 1 == items.size()) {
		}
	}
}
