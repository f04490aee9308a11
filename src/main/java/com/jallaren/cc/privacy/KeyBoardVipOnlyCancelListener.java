/*
 * Click handler that only finishes KeyBoard and changes none of its fields.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;

class KeyBoardVipOnlyCancelListener implements DialogInterface.OnClickListener {

	final KeyBoard keyBoard;

	KeyBoardVipOnlyCancelListener(KeyBoard paramKeyBoard) {
		this.keyBoard = paramKeyBoard;
	}

	public void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		keyBoard.finish();
	}
}
