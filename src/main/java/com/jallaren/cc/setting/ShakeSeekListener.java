/*
 * Seek bar listener for the shake test dialog. Each position change updates the indicator text and
 * writes the matching sensitivity straight into the store, so the running test uses it at once;
 * releasing the bar resets the tip text and starts the shake sensor listening. Whether the written
 * value is kept or reverted is decided later by the dialog's save, revert and cancel listeners.
 */
package com.jallaren.cc.setting;

import android.graphics.Color;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.config.Preferences;

class ShakeSeekListener implements
		SeekBar.OnSeekBarChangeListener {
	final SettingActivity activity;
	final TextView tipView;
	final TextView indicatorView;
	final Preferences preferences;
	final SeekBar bar;

	ShakeSeekListener(SettingActivity activity, TextView tipTextView,
			TextView indicatorTextView, Preferences preferences, SeekBar bar) {
		this.activity = activity;
		this.tipView = tipTextView;
		this.indicatorView = indicatorTextView;
		this.preferences = preferences;
		this.bar = bar;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Progress 0 would store 75 - (1 >> 1) = 75 anyway; this branch differs only in showing 1
		// instead of 0 in the indicator.
		if (progress == 0) {
			// Sensitivity 0 is shown as 1
			this.indicatorView.setText(this.activity.getString(
					R.string.shake_to_answer_try_dialog_sensitivity_indicator,
					1));
			// Directly set sensitivity to actual minimum here
			this.preferences.setShakeSensitivity(75);
			return;
		}
		// Example: progress 30 shows 30 and stores 75 - (31 >> 1) = 60; the value comes from the
		// bar field, which is the same bar as seekBar.
		this.indicatorView.setText(this.activity.getString(
				R.string.shake_to_answer_try_dialog_sensitivity_indicator,
				progress));
		// Set real interval
		this.preferences.setShakeSensitivity(75 - ((this.bar.getProgress() + 1) >> 1));
		return;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Do nothing
		return;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Restart shake detect and change tip text view
		this.tipView.setText(activity
				.getString(R.string.shake_to_answer_try_dialog_default_message));
		this.tipView.setTextColor(Color.WHITE);
		// Listening starts only on release, so dragging itself is not taken as a shake test.
		activity.shakeDetector.startListening();
		return;
	}
}
