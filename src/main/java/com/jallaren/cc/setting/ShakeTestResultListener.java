/*
 * Callback for the shake test dialog. A detected shake shows the success message in yellow, plays
 * the bell and vibration, and stops the detector. A reset shows the error message in red.
 */
package com.jallaren.cc.setting;

import android.graphics.Color;
import android.util.Log;
import android.widget.TextView;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.service.ControlCallback;

class ShakeTestResultListener implements ControlCallback {
    final SettingActivity activity;
    final TextView textView;

    ShakeTestResultListener(SettingActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    public void onShakeDetected() {
        textView.setText(activity.getString(R.string.shake_to_answer_try_dialog_success_message));
        textView.setTextColor(Color.YELLOW);
        activity.playBellAndVibrate();
        // Stopping here ends the test after the first success;
        // ShowSettingDialogPreferenceClickListener starts listening again each time the test is
        // opened.
        activity.shakeDetector.stopListening();
        Log.i("ShakeTest", "onStopTrackingTouch.unregisterAcceleromererListener()");
    }

    public void onShakeReset() {
        textView.setText(activity.getString(R.string.shake_to_answer_try_dialog_error_message));
        textView.setTextColor(Color.RED);
    }
}
