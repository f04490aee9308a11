/*
 * Turns a click into a message with arg1 35, sent to the detail screen's handler, which does the
 * actual work.
 */
package com.jallaren.cc.communi;

import android.os.Message;
import android.view.View;

class SyncCancelListener implements View.OnClickListener {
	
		final SysContactsRecordDetail detail;

		SyncCancelListener(SysContactsRecordDetail detail) {
			this.detail = detail;
		}

		@Override
		public void onClick(View arg0) {
			Message msg = new Message();
			msg.arg1 = 35;
			detail.handler.sendMessage(msg);
		}

	}
