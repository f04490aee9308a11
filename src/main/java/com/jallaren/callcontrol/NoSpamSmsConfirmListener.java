package com.jallaren.callcontrol;

import android.content.DialogInterface;

/**
 * Confirm button of dialog 1 (no spam found) of SpamSMSClearActivity: closes the screen.
 */
class NoSpamSmsConfirmListener implements DialogInterface.OnClickListener {
	final SpamSMSClearActivity activity;

	NoSpamSmsConfirmListener(SpamSMSClearActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.closeActivity();
	}
}
