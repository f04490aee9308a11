/*
 * Timer task that toggles the soft keyboard for the detail screen, showing it if hidden and hiding
 * it if shown. It runs on the Timer's thread, not the UI thread, and HIDE_NOT_ALWAYS leaves a
 * keyboard shown with SHOW_FORCED open.
 */
package com.jallaren.cc.intercepted;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class InputMethodToggleTask extends TimerTask {
	
    final InterceptRecordDetail detail;
	InputMethodToggleTask(InterceptRecordDetail ird) {
            this.detail = ird;
	}

	@Override
	public void run() {
        InputMethodManager inputMethodManager=(InputMethodManager)detail.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

}
