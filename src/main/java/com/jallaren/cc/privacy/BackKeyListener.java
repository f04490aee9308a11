/*
 * Handles key presses on a KeyBoard dialog: on back, it sets the dialog superclass's private
 * mShowing field to true by reflection, ignores any failure, then finishes KeyBoard.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;
import android.view.KeyEvent;

import java.lang.reflect.Field;

class BackKeyListener implements DialogInterface.OnKeyListener {

	final KeyBoard keyBoard;

	BackKeyListener(KeyBoard keyBoard1) {
		keyBoard = keyBoard1;
	}

	@Override
	public boolean onKey(DialogInterface dialognterface, int paramInt,
			KeyEvent keyevent) {
		if (paramInt == KeyEvent.KEYCODE_BACK) {
			// let the dialog be dismissed again
			try {
				Field field = dialognterface.getClass().getSuperclass()
						.getDeclaredField("mShowing");
				field.setAccessible(true);
				field.set(dialognterface, true);
			} catch (Exception e) {
			}
			keyBoard.finish();
		}
		// Returning false leaves every key, back included, unconsumed, so the dialog's own key
		// handling still runs.
		return false;
	}

}
