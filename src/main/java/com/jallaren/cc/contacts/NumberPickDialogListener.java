/*
 * Chooser click handler that stores the tapped number in DialingPage.pendingNumber, logs it, and
 * sends the owner's handler message 299.
 */
package com.jallaren.cc.contacts;

import android.content.DialogInterface;
import android.util.Log;

import com.jallaren.cc.dial.DialingPage;

class NumberPickDialogListener implements DialogInterface.OnClickListener {
	final NumberMenuClickListener parent;

	NumberPickDialogListener(
			NumberMenuClickListener numberMenuClickListener) {
		parent = numberMenuClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the tapped list index, which lines up with the numbers array passed to
		// setItems.
		DialingPage.pendingNumber = parent.numbers[which];
		Log.i("edit", "ContactListActivity.beforeDial" + DialingPage.pendingNumber);
		parent.owner.activity.handler.sendEmptyMessage(299);
	}
}
