/*
 * Dialog button handler that removes the dialog whose id was given at construction from the detail
 * screen, so the next show of that id builds it anew.
 */
package com.jallaren.cc.communi;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
	
		final SysContactsRecordDetail detail;
		final int dialogId;

		CancelDeleteListener(SysContactsRecordDetail detail, int dialogId) {
			this.detail = detail;
			this.dialogId = dialogId;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			detail.removeDialog(dialogId);

		}

	}
