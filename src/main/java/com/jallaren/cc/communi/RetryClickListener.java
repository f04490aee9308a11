/*
 * Restarts the backup for the detail screen's current number and contact name when clicked.
 */
package com.jallaren.cc.communi;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

	final SysContactsRecordDetail owner;

	RetryClickListener(SysContactsRecordDetail owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.retryBackup(owner.number, owner.contactName);

	}

}
