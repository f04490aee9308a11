/*
 * Positive-button handler of the shake test dialog: it turns the seek bar position back into a
 * stored sensitivity, restores the shake-to-answer flag, stops the sensor and updates the summary
 * of the activity's sensitivity preference.
 */
package com.jallaren.cc.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.SeekBar;
import android.widget.Toast;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.config.Preferences;

class ShakeSaveListener implements
		DialogInterface.OnClickListener {
	final SettingActivity activity;
	final Preferences preferences;
	final SeekBar bar;
	final boolean connectCall;

	ShakeSaveListener(SettingActivity activity, Preferences preferences,
			SeekBar bar, boolean connectCall) {
		this.activity = activity;
		this.preferences = preferences;
		this.bar = bar;
		this.connectCall = connectCall;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		/*
		 * Save sensitivity data and connect call state
		 */
		this.preferences.setShakeSensitivity(75 - ((this.bar.getProgress() + 1) >> 1));
		// Restores the flag as it was before the test dialog switched shake-to-answer off.
		this.preferences.setShakeConnectCall(this.connectCall);
		// Display toast for sensitivity setting actived
		Toast.makeText(((AlertDialog) dialog).getContext(),
				R.string.set_shake_to_answer_sensitivity_success_toast,
				Toast.LENGTH_SHORT).show();
		// Stop try dialog
		activity.shakeDetector.stopListening();
		
		// Round trip: progress 51 stores 75 - (52 >> 1) = 49, and the summary then shows (75 - 49)
		// * 2 = 52, so odd positions come back as the next even number.
		activity.sensitivityPref.setSummary(activity.getString(
				R.string.set_shake_to_answer_set_sensitivity_summary,
				(75 - this.preferences.getShakeSensitivity()) * 2));
	}
}
