/*
 * Timer task that toggles the soft keyboard through the detail screen's input method service, with
 * the HIDE_NOT_ALWAYS flag; it runs on the timer's thread.
 */
package com.jallaren.cc.communi;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ScheduleScrollTask extends TimerTask {
	
		final SysContactsRecordDetail detail;

		ScheduleScrollTask(SysContactsRecordDetail detail) {
			this.detail = detail;
		}

		@Override
		public void run() {
			
			InputMethodManager manager = (InputMethodManager) detail.getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}
