package com.jallaren.callcontrol;

import android.content.DialogInterface;

/**
 * Confirm button of dialog 0 of MultipleDeleteContactList: shows the progress dialog (1) and
 * removes the checked contacts on an ImportCountThread, which reports to list.handler.
 */
class MultipleDeleteContactListConfirmListener implements DialogInterface.OnClickListener {
	final MultipleDeleteContactList list;

	MultipleDeleteContactListConfirmListener(MultipleDeleteContactList list) {
		this.list = list;
	}

	public void onClick(DialogInterface dialog, int which) {
		list.showDialog(1);
		new ImportCountThread(this).start();
	}
}
