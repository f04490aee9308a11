/*
 * Dialog button handler that stops activity.shakeSensor, ending shake detection when the dialog is
 * left by a button rather than by cancelling.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class SoftWizardDismissListener
    implements android.content.DialogInterface.OnClickListener
{

    final SoftWizardActivity activity;

    SoftWizardDismissListener(SoftWizardActivity softwizardactivity)
    {
        activity = softwizardactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        activity.shakeSensor.stopListening();
    }
}
