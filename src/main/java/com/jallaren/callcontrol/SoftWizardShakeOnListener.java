/*
 * Dialog choice that turns shake-to-answer on: saves true through setShakeConnectCall and checks
 * shakeCheckBox so that the screen matches the stored setting.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class SoftWizardShakeOnListener
    implements android.content.DialogInterface.OnClickListener
{

    final SoftWizardActivity activity;

    SoftWizardShakeOnListener(SoftWizardActivity softwizardactivity)
    {
        activity = softwizardactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        activity.preferences.setShakeConnectCall(true);
        activity.shakeCheckBox.setChecked(true);
    }
}
