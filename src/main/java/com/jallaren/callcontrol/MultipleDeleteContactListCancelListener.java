package com.jallaren.callcontrol;

import android.content.DialogInterface;

/**
 * Cancel button of dialog 0 of MultipleDeleteContactList: discards the dialog.
 */
class MultipleDeleteContactListCancelListener implements DialogInterface.OnClickListener {
	final MultipleDeleteContactList list;

	MultipleDeleteContactListCancelListener(MultipleDeleteContactList list) {
		this.list = list;
	}

	public void onClick(DialogInterface dialog, int which) {
		list.removeDialog(0);
	}
}
