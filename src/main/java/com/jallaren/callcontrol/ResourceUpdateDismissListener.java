/*
 * When dialog 2 is cancelled, for example with the back key, it is removed from the managed
 * dialogs and the update screen finishes, just as the close button does.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class ResourceUpdateDismissListener implements DialogInterface.OnCancelListener
{
    final ResourceUpdateActivity activity;

    ResourceUpdateDismissListener(ResourceUpdateActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        activity.removeDialog(2);
        activity.finish();
    }
}
