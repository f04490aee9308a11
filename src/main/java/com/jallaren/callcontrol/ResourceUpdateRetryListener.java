/*
 * Retry button: replaces dialog 2 with waiting dialog 1, sets the activity's static flags to turn
 * dialogs off and mark it resumed, then starts a DbUpdateThread given this listener.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class ResourceUpdateRetryListener implements DialogInterface.OnClickListener
{
    final ResourceUpdateActivity activity;

    ResourceUpdateRetryListener(ResourceUpdateActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.removeDialog(2);
        activity.showDialog(1);
        ResourceUpdateActivity.dialogsEnabled = false;
        ResourceUpdateActivity.isResumed = true;
        new DbUpdateThread(this).start();
    }
}
