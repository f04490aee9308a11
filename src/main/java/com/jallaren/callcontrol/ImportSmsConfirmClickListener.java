/*
 * Gathers the checked ids first, then starts the import only when at least one item is checked;
 * with none checked it shows the empty-selection toast instead.
 */
package com.jallaren.callcontrol;

import android.view.View;
import android.widget.Toast;

class ImportSmsConfirmClickListener implements View.OnClickListener {
	final ImportSmsList owner;
	
	ImportSmsConfirmClickListener(
			ImportSmsList owner){
		this.owner = owner;
	}
	
	public void onClick(View v) {
		owner.collectCheckedIds();
		int count = owner.countChecked();
		if (count > 0) {
			owner.startImport();
		} else {
			Toast.makeText(owner, R.string.import_select_empty,
					Toast.LENGTH_SHORT).show();
		}
	}

}
