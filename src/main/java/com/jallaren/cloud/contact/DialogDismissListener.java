/*
 * Dismisses the dialog when any of its buttons is pressed, whatever the which value.
 */
package com.jallaren.cloud.contact;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	DialogDismissListener(ContactNetworkGuide guide) {
		this.guide = guide;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	final ContactNetworkGuide guide;
}
