/*
 * Dialog click handler that compares the typed password with the stored one, then either moves the
 * fragment to step 2 or shows an error and keeps the dialog open.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;
import android.graphics.Color;

import com.jallaren.callcontrol.R;

import java.lang.reflect.Field;

class PasswordCheckClickListener implements DialogInterface.OnClickListener {
	final PrivacyPasswordFragment fragment;
	PasswordCheckClickListener(PrivacyPasswordFragment a) {
		fragment = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (fragment.passwordInput.getText().toString()
				.equals(fragment.privacyPreferences.getPrivatePwd())) {
			try {
				Field field = dialog.getClass()
						.getSuperclass().getDeclaredField(
								"mShowing");
				field.setAccessible(true);
				field.set(dialog, true);
			} catch (Exception e) {
			}
			// On a match the flag is back to true so the dialog can close, and the fragment moves
			// to step 2 and redraws.
			fragment.currentStep = 2;
			fragment.showSetPasswordView();
			fragment.refreshView();
			fragment.applyStep(2);
		} else {
			fragment.hintText
					.setText(R.string.old_password_error);
			fragment.hintText.setTextColor(Color.RED);
			fragment.passwordInput.setText("");
			try {
				Field field = dialog.getClass()
						.getSuperclass().getDeclaredField(
								"mShowing");
				field.setAccessible(true);
				// With mShowing false the dialog's own dismiss treats it as already hidden, so it
				// stays up for another try; reflection errors are ignored.
				field.set(dialog, false);
			} catch (Exception e) {
			}
		}
	}
}
