/*
 * Cancel button for a DialogActivity: clears its app map and list, sets
 * ControlService.spamCallCount back to 0 and finishes without adding any numbers.
 */
package com.jallaren.callcontrol;

import android.view.View;

import com.jallaren.cc.service.ControlService;

class DialogCancelListener
    implements android.view.View.OnClickListener
{

    final DialogActivity activity;

    DialogCancelListener(DialogActivity dialogactivity)
    {
        activity = dialogactivity;
    }

    public void onClick(View view)
    {
        activity.appMap.clear();
        activity.appList.clear();
        ControlService.spamCallCount = 0;
        activity.finish();
    }
}
