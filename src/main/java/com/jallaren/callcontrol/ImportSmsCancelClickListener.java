/*
 * A click on the cancel view finishes the import list screen without importing.
 */
package com.jallaren.callcontrol;

import android.view.View;

class ImportSmsCancelClickListener implements View.OnClickListener {
	final ImportSmsList owner;
	
	ImportSmsCancelClickListener(
			ImportSmsList owner){
		this.owner = owner;
	}
	
	public void onClick(View v) {
		owner.finish();
	}

}
