/*
 * Click handler for dialog 1 that removes it and then branches on KeyBoard.step, which
 * KeyBoardHandler sets before showing the dialog.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;

class DialogResultListener implements DialogInterface.OnClickListener {

	final KeyBoard keyBoard;

	DialogResultListener(KeyBoard paramKeyBoard) {
		this.keyBoard = paramKeyBoard;
	}

	public void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		// removeDialog drops the cached dialog, so a later showDialog(1) builds it anew.
		this.keyBoard.removeDialog(1);
		if ((this.keyBoard.step == 1) || (this.keyBoard.step == 6)) {
			this.keyBoard.openPrivacySpace();
			this.keyBoard.finish();
		} else if (this.keyBoard.step == 5) {
			this.keyBoard.showPasswordSetup();
			this.keyBoard.onResume();
		} else {
			// Any step other than 1, 5 or 6 just closes the activity.
			this.keyBoard.finish();
		}
	}
}
