/*
 * Resets a text view's colour to black when run, so the change can be posted and applied after
 * other pending work.
 */
package com.jallaren.cc.communi;

import android.graphics.Color;
import android.widget.TextView;

class TextColorRunnable implements Runnable {

	final SysContactsRecordDetail owner;

	final TextView textView;
	
	TextColorRunnable(SysContactsRecordDetail owner, TextView textView) {
		this.owner = owner;
		this.textView = textView;
	}

	@Override
	public void run() {
		textView.setTextColor(Color.BLACK);
	}

}
