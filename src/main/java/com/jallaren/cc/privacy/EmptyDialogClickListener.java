/*
 * Dialog click handler with an empty body; it holds the password fragment only as a reference.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
	final PrivacyPasswordFragment fragment;
	EmptyDialogClickListener(PrivacyPasswordFragment a) {
		fragment = a;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
