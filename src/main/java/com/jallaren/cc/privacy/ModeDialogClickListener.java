/*
 * Dialog click handler that applies step 1, then branches on the fragment's current step: steps 1
 * and 6 open the privacy space, step 5 shows password setup.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;

class ModeDialogClickListener implements DialogInterface.OnClickListener {
	final PrivacyPasswordFragment fragment;
	ModeDialogClickListener(PrivacyPasswordFragment a) {
		fragment = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.applyStep(1);
		if (fragment.currentStep == 1 || fragment.currentStep == 6) {
			fragment.openPrivacySpace();
		} else if (fragment.currentStep == 5) {
			fragment.showSetPasswordView();
			fragment.refreshView();
		}
	}
}
