/*
 * View click handler that moves the wizard forward by asking the activity to show its
 * compatibility dialog.
 */
package com.jallaren.callcontrol;

import android.view.View;

class SoftWizardNextListener
    implements android.view.View.OnClickListener
{

    final SoftWizardActivity activity;

    SoftWizardNextListener(SoftWizardActivity softwizardactivity)
    {
        activity = softwizardactivity;
    }

    public void onClick(View view)
    {
        activity.showCompatibilityDialog();
    }
}
