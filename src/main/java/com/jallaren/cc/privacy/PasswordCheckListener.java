/*
 * Click handler that compares the typed text with the stored private password. On a match it sets
 * mShowing true, moves KeyBoard to step 2 and password setup, and removes dialog 2. On a mismatch
 * it shows an error tip, clears the input and sets mShowing false.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;

import com.jallaren.callcontrol.R;

import java.lang.reflect.Field;

class PasswordCheckListener implements DialogInterface.OnClickListener {

	final KeyBoard keyBoard;

	PasswordCheckListener(KeyBoard paramKeyBoard) {
		this.keyBoard = paramKeyBoard;
	}

	public void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		String str = keyBoard.passwordInput
				.getText().toString();
		// The comparison is exact and case-sensitive; if getPrivatePwd returns null, equals gives
		// false and the mismatch branch runs.
		boolean matched = str.equals(this.keyBoard.preferences
				.getPrivatePwd());
		if (matched) {
			// let the dialog be dismissed again
			try {
				Field localField = paramDialogInterface.getClass()
						.getSuperclass()
						.getDeclaredField("mShowing");
				localField.setAccessible(true);
				localField.set(paramDialogInterface, true);
			} catch (Exception localException) {
				
			}
			// step is updated before showPasswordSetup and onResume are called, so both run with
			// step 2.
			this.keyBoard.step = 2;
			this.keyBoard.showPasswordSetup();
			this.keyBoard.onResume();
			// Removing rather than dismissing means a later showDialog(2) creates the dialog anew.
			this.keyBoard.removeDialog(2);
		} else {
			this.keyBoard.tipView
					.setText(R.string.old_password_error);
			this.keyBoard.tipView.setTextColor(-65536);
			// Clearing the field lets the user retype from scratch while the dialog stays up.
			this.keyBoard.passwordInput.setText("");
			
			// keep the dialog open after the button click
			try {
				Field field = paramDialogInterface.getClass()
						.getSuperclass()
						.getDeclaredField("mShowing");
				field.setAccessible(true);
				field.set(paramDialogInterface, false);
			} catch (Exception e) {
			}
		}
	}
}
