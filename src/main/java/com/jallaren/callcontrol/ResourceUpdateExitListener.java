/*
 * On a button click, asks the activity to cancel the running update and then finishes it; unlike
 * the close listener, no managed dialog is removed.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class ResourceUpdateExitListener implements DialogInterface.OnClickListener
{
    final ResourceUpdateActivity activity;

    ResourceUpdateExitListener(ResourceUpdateActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.cancelUpdate();
        activity.finish();
    }
}
