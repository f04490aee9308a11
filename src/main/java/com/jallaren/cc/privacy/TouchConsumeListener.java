/*
 * Touch listener that reports every touch as handled, so the view's own touch handling never runs;
 * it also keeps a password fragment reference.
 */
package com.jallaren.cc.privacy;

import android.view.MotionEvent;
import android.view.View;

class TouchConsumeListener implements View.OnTouchListener {
	final PrivacyPasswordFragment fragment;
	TouchConsumeListener(PrivacyPasswordFragment a) {
		fragment = a;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Consume all touch events.
		return true;
	}
}
