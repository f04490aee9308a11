package com.jallaren.callcontrol;

import android.view.View;

class SoftWizardShowDialogListener
    implements android.view.View.OnClickListener
{

    final SoftWizardActivity activity;

    SoftWizardShowDialogListener(SoftWizardActivity softwizardactivity)
    {
        activity = softwizardactivity;
    }

    public void onClick(View view)
    {
        // Builds a new shake dialog, keeps it in activity.dialog and shows it. Only then is the
        // sensor started, to be stopped later by the cancel, button or shake-test listeners.
        activity.dialog = activity.createShakeDialog(activity);
        activity.dialog.show();
        activity.shakeSensor.startListening();
    }
}
