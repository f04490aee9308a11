/*
 * Dialog click handler that uses reflection to set the mShowing flag declared on the dialog's
 * superclass to true, silently ignoring any lookup or access failure.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;

import java.lang.reflect.Field;

class DialogShowingClickListener implements DialogInterface.OnClickListener {
	final PrivacyPasswordFragment fragment;
	DialogShowingClickListener(PrivacyPasswordFragment a) {
		fragment = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, true);
		} catch (Exception e) {
		}
	}
}
