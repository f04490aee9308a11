/*
 * Dialog click handler that keeps a reference to the password fragment but takes no action on
 * click.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
	final PrivacyPasswordFragment fragment;
	CancelDialogClickListener(PrivacyPasswordFragment a) {
		fragment = a;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
