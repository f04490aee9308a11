/*
 * Dialog button listener that does nothing; the sign dialog uses it for Cancel.
 */
package com.jallaren.cc.setting;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Do nothing
		return;
	}
			
}
