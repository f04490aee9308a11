/*
 * When the dialog is cancelled, stops activity.shakeSensor, which SoftWizardShowDialogListener
 * started when it showed the shake dialog.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class SoftWizardCancelListener
    implements android.content.DialogInterface.OnCancelListener
{

    final SoftWizardActivity activity;

    SoftWizardCancelListener(SoftWizardActivity softwizardactivity)
    {
        activity = softwizardactivity;
    }

    public void onCancel(DialogInterface dialoginterface)
    {
        activity.shakeSensor.stopListening();
    }
}
