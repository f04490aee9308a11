package com.jallaren.cc.vip;

import android.content.DialogInterface;

/**
 * Dismiss dialog listener.
 */
class DismissDialogClickListener implements DialogInterface.OnClickListener {
	private final VipActivity activity;

	DismissDialogClickListener(VipActivity vipActivity) {
		activity = vipActivity;
	}

	/**
	 * Dismiss dialog.
	 *
	 * @param dialog
	 *            Dialog.
	 * @param id
	 *            identify.
	 */
	public void onClick(DialogInterface dialog, int id) {
		// removeDialog drops dialog 508 completely, so the next showDialog builds it again.
		activity.removeDialog(508);
	}
}
