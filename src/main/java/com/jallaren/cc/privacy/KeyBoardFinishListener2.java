package com.jallaren.cc.privacy;

import android.content.DialogInterface;

class KeyBoardFinishListener2 implements DialogInterface.OnClickListener {

	final KeyBoard keyBoard;

	KeyBoardFinishListener2(KeyBoard paramKeyBoard) {
		this.keyBoard = paramKeyBoard;
	}

	/**
	 * Any button on this dialog closes KeyBoard.
	 */
	public void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		keyBoard.finish();
	}
}
