/*
 * Key listener for a password dialog that, on the back key, sets the mShowing flag declared on the
 * dialog's superclass to true through reflection, ignoring any failure.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;
import android.view.KeyEvent;

import java.lang.reflect.Field;

class DialogBackKeyListener implements DialogInterface.OnKeyListener {
	final PrivacyPasswordFragment fragment;
	DialogBackKeyListener(PrivacyPasswordFragment a) {
		fragment = a;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				Field field = dialog.getClass()
						.getSuperclass().getDeclaredField(
								"mShowing");
				field.setAccessible(true);
				field.set(dialog, true);
			} catch (Exception e) {
			}
		}
		// Returning false leaves every key, back included, to the dialog's normal handling.
		return false;
	}
}
