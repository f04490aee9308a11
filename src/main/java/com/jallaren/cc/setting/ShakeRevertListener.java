/*
 * Negative-button handler of the shake test dialog with the same effect as ShakeCancelListener:
 * stop the sensor, restore the sensitivity and shake-to-answer values read when the dialog was
 * created, and show the cancel toast. A button click dismisses without cancelling, so this path is
 * separate.
 */
package com.jallaren.cc.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.config.Preferences;

class ShakeRevertListener implements
		DialogInterface.OnClickListener {
	final SettingActivity activity;
	final Preferences preferences;
	final int sensitivity;
	final boolean connectCall;

	ShakeRevertListener(SettingActivity activity, Preferences preferences,
			int sensitivity, boolean connectCall) {
		this.activity = activity;
		this.preferences = preferences;
		this.sensitivity = sensitivity;
		this.connectCall = connectCall;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Stop try dialog
		activity.shakeDetector.stopListening();
		// Revert to last sensitivity
		this.preferences.setShakeSensitivity(this.sensitivity);
		// Revert to last state
		this.preferences.setShakeConnectCall(connectCall);
		Toast.makeText(((AlertDialog) dialog).getContext(),
				R.string.set_shake_to_answer_sensitivity_cancel_toast,
				Toast.LENGTH_SHORT).show();
	}
}
