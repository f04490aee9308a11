/*
 * Checks the IP prefix typed in the dialog. An empty prefix turns the label red, shakes the edit
 * field and keeps the dialog open, while a non-empty one is saved with prefix mode 4 before the
 * dialog and activity close.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;

class AutoIpPrefixDialogListener implements DialogInterface.OnClickListener
{
	final AutoIpDialSetActivity activity;

	final View view;
	final TextView textView;
	final EditText editText;

	AutoIpPrefixDialogListener(
			AutoIpDialSetActivity activity,
			View view,
            TextView textView, EditText editText)
	{
		this.activity = activity;
		this.view = view;
		this.textView = textView;
		this.editText = editText;
	}

	public void onClick(DialogInterface dialog, int which) {
		EditText et_ipPrefix = (EditText) view.findViewById(R.id.nip_et_ipPrefix);

		if(et_ipPrefix.getText().toString() == null ||
				et_ipPrefix.getText().toString().equals("")){
			textView.setTextColor(Color.RED);
			Animation shake = AnimationUtils.loadAnimation(activity, R.anim.shake);
			editText.startAnimation(shake);

			// Clearing the mShowing flag of the dialog's superclass makes the dialog's dismiss
			// after this click return early, so the dialog stays up for another try; reflection
			// failures are ignored.
			try {
				Field f = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
				f.setAccessible(true);
				f.set(dialog, false);
			} catch (Exception e) {

			}
		}else {
			activity.preferences.setIPPrefix(et_ipPrefix.getText().toString());
			activity.preferences.setIPPrefixMode(4);

			// Setting mShowing back to true lets the dismiss below actually close the dialog.
			try {
				Field f = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
				f.setAccessible(true); 
				f.set(dialog, true);
			} catch (Exception e) {

			}
			editText.getText().clear();
			dialog.dismiss();
			activity.finish();
		}
	}
}
