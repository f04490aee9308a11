/*
 * Any dialog button it is set on finishes the import list screen, whichever button index is
 * passed.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class ImportSmsDialogCloseListener implements DialogInterface.OnClickListener {
	final ImportSmsList owner;

	ImportSmsDialogCloseListener(
			ImportSmsList owner){
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		owner.finish();
	}

}
