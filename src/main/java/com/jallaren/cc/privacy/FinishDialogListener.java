/*
 * Click handler that finishes KeyBoard and then sets the dialog superclass's private mShowing
 * field to true by reflection.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;

import java.lang.reflect.Field;

/**
 * Finishes the KeyBoard activity and lets the dialog be dismissed again.
 *
 */
class FinishDialogListener implements DialogInterface.OnClickListener {

	final KeyBoard keyBoard;

	FinishDialogListener(KeyBoard _keyBoard) {
		keyBoard = _keyBoard;
	}

	@Override
	public void onClick(DialogInterface dialognterface, int paramInt) {
		keyBoard.finish();
		// finish is called before this block, so it takes effect even when the field lookup throws
		// and the exception is swallowed.
		try {
			Field field = dialognterface.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialognterface, true);
		} catch (Exception e) {
		}
	}
}
