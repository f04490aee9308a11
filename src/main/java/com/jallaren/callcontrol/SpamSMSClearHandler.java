package com.jallaren.callcontrol;

import android.os.Handler;
import android.os.Message;

/**
 * Handler of SpamSMSClearActivity. From SmsFilterThread: 1 is scan progress (arg1 matches, arg2
 * rows read) and 409 the end of the scan (arg1 1 = spam found, -1 = none). From SpamSmsClearTask:
 * 3 (delete) and 5 (import) end the work on the checked rows; 4 and 6 are the same for the white
 * list.
 */
class SpamSMSClearHandler extends Handler {
	final SpamSMSClearActivity activity;

	SpamSMSClearHandler(SpamSMSClearActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (activity.progressDialog != null) {
				activity.progressDialog.setMessage(activity.getString(R.string.analyzing_spam_sms,
						new Object[] { Integer.valueOf(msg.arg1), Integer.valueOf(msg.arg2) }));
			}
			break;
		case 409:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			if (msg.arg1 == 1) {
				activity.setupList();
			} else {
				activity.showDialog(1);
			}
			break;
		case 3:
		case 4:
		case 5:
		case 6:
			// The rows are dropped from the list; the result dialog is the VIP one unless the
			// user level is 32 (not a member), which gets the one offering the VIP details.
			activity.removeDialog(2);
			activity.removeSelected();
			activity.showDialog(activity.newUserLevel == 32 ? 4 : 3);
			break;
		default:
			break;
		}
	}
}
