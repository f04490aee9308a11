package com.jallaren.callcontrol;

import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps the add button of ImportCallLogList showing the number of checked rows.
 */
class ImportCallLogItemClickListener implements AdapterView.OnItemClickListener {

	final ImportCallLogList list;

	ImportCallLogItemClickListener(ImportCallLogList importCallLogList) {
		list = importCallLogList;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Recounts all checked rows on each click; 3 checked rows append "(3)" to the label.
		int selectedCount = list.countChecked();
		if (selectedCount > 0) {
			list.leftButton.setText(list.getResources().getString(
					R.string.add_button_content) + "(" + selectedCount + ")");
		} else {
			list.leftButton.setText(list.getResources().getString(
					R.string.add_button_content));
		}
	}
}
