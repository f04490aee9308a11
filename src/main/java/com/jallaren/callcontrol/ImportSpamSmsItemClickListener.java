/*
 * After each item tap, relabels the left button with the number of checked items, or with the
 * plain select text when none are checked; the tapped position itself is not read.
 */
package com.jallaren.callcontrol;

import android.view.View;
import android.widget.AdapterView;

class ImportSpamSmsItemClickListener implements AdapterView.OnItemClickListener {
	final ImportSmsList owner;
	
	ImportSpamSmsItemClickListener(
			ImportSmsList owner){
		this.owner = owner;
	}
	
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		int count = owner.countChecked();
		if (count > 0) {
			owner.leftButton.setText(owner.getString(
					R.string.import_select_numbers, count));
		} else {
			owner.leftButton.setText(R.string.import_select);
		}
	}

}
