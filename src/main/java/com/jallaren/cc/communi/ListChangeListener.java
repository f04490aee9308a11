/*
 * On each layout change, asks the detail screen's handler to scroll to the last row, then relays
 * out the screen if it reports needing it.
 */
package com.jallaren.cc.communi;

import android.os.Message;

import com.jallaren.cc.adapter.PopupListener;

class ListChangeListener implements PopupListener {

	final SysContactsRecordDetail owner;

	ListChangeListener(SysContactsRecordDetail owner) {
		this.owner = owner;
	}

	@Override
	public void onLayoutChanged(int l, int t, int r, int b) {
		Message msg = new Message();
		msg.what = 2100;
		owner.handler.sendMessage(msg);
		if (owner.needsRelayout()) {
			owner.relayout();
		}

	}

}
