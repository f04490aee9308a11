/*
 * Picks the background drawable for a message bubble view when run, so the choice can be posted to
 * a handler and applied to that view later.
 */
package com.jallaren.cc.communi;

import android.view.View;

import com.jallaren.callcontrol.R;

class BubbleBackgroundRunnable implements Runnable {

	final SysContactsRecordDetail owner;

	final int boxType;

	final int readState;

	final View bubble;

	BubbleBackgroundRunnable(SysContactsRecordDetail owner, int boxType,
			int readState, View bubble) {
		this.owner = owner;
		this.boxType = boxType;
		this.readState = readState;
		this.bubble = bubble;
	}

	@Override
	public void run() {
		// Only boxType 1 gets inbox bubbles, split on readState 0 as unread; every other box type
		// gets the outbox bubble.
		if (boxType == 1) {
			// 收件箱中的信息，读取状态，设置气泡背景
			int resId = readState == 0 ? R.drawable.bubble_inbox_unread_normal
					: R.drawable.bubble_inbox_read_normal;
			bubble.setBackgroundResource(resId);
		} else {
			// 发件箱中的信息，设置气泡背景
			bubble.setBackgroundResource(R.drawable.bubble_outbox_normal);
		}
	}

}
