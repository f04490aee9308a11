package com.jallaren.cc.vip;

import android.content.DialogInterface;

/**
 * Dismiss dialog listener.
 */
class DismissDialog1000ClickListener implements DialogInterface.OnClickListener {
	private final VipActivity activity;

	DismissDialog1000ClickListener(VipActivity vipActivity) {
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
		// removeDialog drops dialog 1000 completely, so the next showDialog builds it again.
		activity.removeDialog(1000);
	}
}
