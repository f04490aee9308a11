/*
 * Sends a message to the number at the tapped index of the picker state's numbers array.
 */
package com.jallaren.cc.contacts;

import android.content.DialogInterface;

class DialPickerClickListener implements DialogInterface.OnClickListener {

	DialPickerClickListener(final DialPickerState state) {
		owner = state;
	}

	final DialPickerState owner;

	public void onClick(final DialogInterface dialog, final int which) {
		ContactUtils.sendMessage(owner.owner.activity.context, owner.numbers[which]);
	}
}
