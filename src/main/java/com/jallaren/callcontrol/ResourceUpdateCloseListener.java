/*
 * On a button click, removes managed dialog 2 from the activity so a later showDialog rebuilds it,
 * then finishes the update screen.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class ResourceUpdateCloseListener implements DialogInterface.OnClickListener
{
    final ResourceUpdateActivity activity;

    ResourceUpdateCloseListener(ResourceUpdateActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.removeDialog(2);
        activity.finish();
    }
}
