/*
 * Dismiss listener that checks the fragment's dismissForVip flag but performs no action in either
 * case.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
	final PrivacyPasswordFragment fragment;
	DialogDismissListener(PrivacyPasswordFragment a) {
		fragment = a;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		if (!fragment.dismissForVip) {
		}
	}
}
