/*
 * Callback for the wizard's shake test. A detected shake shows the success message in yellow (-256
 * is 0xFFFFFF00), plays the bell and vibration, and stops the sensor. A reset shows the error
 * message in red (-65536 is 0xFFFF0000).
 */
package com.jallaren.callcontrol;

import android.widget.TextView;

import com.jallaren.cc.service.ControlCallback;

class SoftWizardShakeTestListener
    implements ControlCallback
{

    final SoftWizardActivity activity;
    final TextView messageView;

    SoftWizardShakeTestListener(SoftWizardActivity softwizardactivity, TextView textview)
    {
        activity = softwizardactivity;
        messageView = textview;
    }

    public void onShakeDetected()
    {
        messageView.setText(activity.getString(R.string.first_use_guide_try_shake_to_answer_dialog_success_message));
        messageView.setTextColor(-256);
        activity.playBellAndVibrate();
        activity.shakeSensor.stopListening();
    }

    public void onShakeReset()
    {
        messageView.setText(activity.getString(R.string.first_use_guide_try_shake_to_answer_dialog_error_message));
        messageView.setTextColor(-65536);
    }
}
