/*
 * Starts the call-log import if any entry is checked; with none checked it only calls
 * showEmptyToast.
 */
package com.jallaren.callcontrol;

import android.view.View;

class ImportButtonListener implements View.OnClickListener
{
    final ImportCallLogList activity;
    
    ImportButtonListener(ImportCallLogList activity)
    {
        this.activity = activity;
    }

    public void onClick(View arg0)
    {
        if (activity.noneChecked())
        {
            activity.showEmptyToast();
        }
        else
        {
            // Dialog 1 is removed by ImportResultHandler when it gets message 1.
            activity.showDialog(1);
            activity.worker.start();
        }
    }
}
