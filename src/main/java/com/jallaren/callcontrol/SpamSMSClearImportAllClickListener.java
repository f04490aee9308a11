package com.jallaren.callcontrol;

import android.view.View;
import android.widget.Toast;

/**
 * Import button of SpamSMSClearActivity: moves the checked messages into the intercepted records
 * (SpamSmsClearTask mode 1). Nothing checked only shows a toast.
 */
class SpamSMSClearImportAllClickListener implements View.OnClickListener {
	final SpamSMSClearActivity activity;

	SpamSMSClearImportAllClickListener(SpamSMSClearActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.countChecked();
		if (activity.checkedCount > 0) {
			activity.operationType = 1;
			new SpamSmsClearTask(activity, 1).execute();
		} else {
			Toast.makeText(activity, R.string.import_select_empty, Toast.LENGTH_SHORT).show();
		}
	}
}
