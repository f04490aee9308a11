/*
 * On click, cancels the pending order through the activity's network client, stops the progress
 * task if there is one, removes dialog 3 and finishes the update screen.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class ResourceUpdateConfirmListener implements DialogInterface.OnClickListener
{
    final ResourceUpdateActivity activity;

    ResourceUpdateConfirmListener(ResourceUpdateActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.netClient.cancel(activity.pendingOrderId);

        // pendingTask may not exist yet, for example before the handler has received a zero
        // progress message and created one.
        if (activity.pendingTask != null)
            activity.pendingTask.setStopped(true);

        activity.removeDialog(3);
        activity.finish();
    }
}
