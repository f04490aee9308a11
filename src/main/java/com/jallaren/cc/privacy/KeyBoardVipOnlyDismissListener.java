/*
 * Dismiss handler that finishes KeyBoard when its dialog closes, unless inSetMode is true.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;

class KeyBoardVipOnlyDismissListener implements DialogInterface.OnDismissListener {

	final KeyBoard keyBoard;

	KeyBoardVipOnlyDismissListener(KeyBoard paramKeyBoard) {
		this.keyBoard = paramKeyBoard;
	}

	public void onDismiss(DialogInterface paramDialogInterface) {
		if (!this.keyBoard.inSetMode)
			this.keyBoard.finish();
	}
}
