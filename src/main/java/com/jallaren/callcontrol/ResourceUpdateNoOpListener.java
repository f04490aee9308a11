/*
 * Click handler with an empty body, so pressing the button runs no app code and leaves only the
 * dialog's own click handling.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class ResourceUpdateNoOpListener implements DialogInterface.OnClickListener
{
    final ResourceUpdateActivity activity;

    ResourceUpdateNoOpListener(ResourceUpdateActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Do nothing
    }
}
