/*
 * On click, sets the dialog's inherited mShowing flag to true through reflection, silently
 * ignoring any failure, and then asks the owning activity to open the IP prefix choice dialog.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

import java.lang.reflect.Field;

class AutoIpDialogShowListener implements DialogInterface.OnClickListener
{
	final AutoIpDialSetActivity activity;

	AutoIpDialogShowListener(
			AutoIpDialSetActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		try {
			Field f = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			f.setAccessible(true);
			f.set(dialog, true);
		} catch (Exception e) {

		}
		activity.showIpPrefixChoiceDialog();
	}
}
