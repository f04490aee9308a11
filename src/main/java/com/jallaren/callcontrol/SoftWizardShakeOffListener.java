/*
 * Dialog choice that turns shake-to-answer off: saves false through setShakeConnectCall and
 * unchecks shakeCheckBox so that the screen matches the stored setting.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class SoftWizardShakeOffListener
    implements android.content.DialogInterface.OnClickListener
{

    final SoftWizardActivity activity;

    SoftWizardShakeOffListener(SoftWizardActivity softwizardactivity)
    {
        activity = softwizardactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        activity.preferences.setShakeConnectCall(false);
        activity.shakeCheckBox.setChecked(false);
    }
}
