package com.jallaren.callcontrol;

import android.view.View;
import android.widget.Toast;

/**
 * Delete button of SpamSMSClearActivity: deletes the checked messages from the system SMS store
 * (SpamSmsClearTask mode 0). Nothing checked only shows a toast.
 */
class SpamSMSClearDeleteClickListener implements View.OnClickListener {
	final SpamSMSClearActivity activity;

	SpamSMSClearDeleteClickListener(SpamSMSClearActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.countChecked();
		if (activity.checkedCount > 0) {
			activity.operationType = 0;
			new SpamSmsClearTask(activity, 0).execute();
		} else {
			Toast.makeText(activity, R.string.import_select_empty, Toast.LENGTH_SHORT).show();
		}
	}
}
