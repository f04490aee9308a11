package com.jallaren.callcontrol;

import android.view.View;
import android.widget.AdapterView;

/**
 * Row click in SpamSMSClearActivity: the delete button shows the number of checked rows.
 */
class SpamSMSClearItemClickListener implements AdapterView.OnItemClickListener {
	final SpamSMSClearActivity activity;

	SpamSMSClearItemClickListener(SpamSMSClearActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.countChecked();
		if (activity.checkedCount > 0) {
			activity.deleteButton.setText(activity.getString(R.string.delete) + "(" + activity.checkedCount + ")");
		} else {
			activity.deleteButton.setText(R.string.delete);
		}
	}
}
