/*
 * Dialog button handler that passes the confirmation to the detail screen's onDialogConfirmed,
 * whichever button it is attached to.
 */
package com.jallaren.cc.communi;

import android.content.DialogInterface;

class DialogOkListener implements DialogInterface.OnClickListener {
	
		final SysContactsRecordDetail detail;

		DialogOkListener(SysContactsRecordDetail detail) {
			this.detail = detail;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {

			detail.onDialogConfirmed();
		}

	}
