/*
 * On confirm, shows a progress message naming the detail screen's contact, starts a
 * ClearRecordsTask for that screen, and then removes dialog 3.
 */
package com.jallaren.cc.communi;

import android.content.DialogInterface;

import com.jallaren.callcontrol.R;

class ClearAllConfirmListener implements DialogInterface.OnClickListener {
	
		final SysContactsRecordDetail detail;

		ClearAllConfirmListener(SysContactsRecordDetail detail) {
			this.detail = detail;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {

			String value = detail.getString(R.string.clearing_all_communication_records, detail.contactName);
			detail.showProgress(value);
			new ClearRecordsTask(detail).start();
			detail.removeDialog(3);
		}

	}
