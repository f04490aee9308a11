package com.jallaren;

import android.app.Activity;
import android.app.Dialog;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * The host's part: Android's Activity.removeDialog dismisses the managed dialog before it forgets
 * it; Robolectric's only forgets it, so a wait dialog that the app removes stays on the screen.
 * Registered for every test and the start runner in robolectric.properties.
 */
@Implements(Activity.class)
public class ShadowRemoveDialog extends ShadowActivity {
	@Implementation
	@Override
	protected void removeDialog(int id) {
		Dialog dialog = getDialogById(id);
		if (dialog != null) {
			dialog.dismiss();
		}
		super.removeDialog(id);
	}
}
