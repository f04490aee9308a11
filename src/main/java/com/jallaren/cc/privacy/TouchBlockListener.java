/*
 * Touch listener that returns true for every event, consuming all touches on its view.
 */
package com.jallaren.cc.privacy;

import android.view.MotionEvent;
import android.view.View;

class TouchBlockListener implements View.OnTouchListener {

	final KeyBoard keyBoard;

	TouchBlockListener(KeyBoard paramKeyBoard) {
		this.keyBoard = paramKeyBoard;
	}

	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		return true;
	}
}
