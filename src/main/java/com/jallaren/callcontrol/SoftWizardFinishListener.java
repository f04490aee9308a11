/*
 * Closes the wizard on click; calling overridePendingTransition right after finish replaces the
 * exit animation with push_left_in and push_left_out.
 */
package com.jallaren.callcontrol;

import android.view.View;

class SoftWizardFinishListener
    implements android.view.View.OnClickListener
{

    final SoftWizardActivity activity;

    SoftWizardFinishListener(SoftWizardActivity softwizardactivity)
    {
        activity = softwizardactivity;
    }

    public void onClick(View view)
    {
        activity.finish();
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
