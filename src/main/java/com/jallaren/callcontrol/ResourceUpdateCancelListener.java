package com.jallaren.callcontrol;

import android.content.DialogInterface;

import com.jallaren.AppConfig;

import java.util.Vector;

/**
 * On cancel, the result for the entry after index is applied. The activity then finishes only if
 * no entries remain, and pendingAddress is cleared.
 */
class ResourceUpdateCancelListener implements DialogInterface.OnCancelListener
{
    final ResourceUpdateActivity activity;
    final Vector items;
    final int index;

    ResourceUpdateCancelListener(ResourceUpdateActivity activity, Vector items, int index)
    {
        this.activity = activity;
        this.items = items;
        this.index = index;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        dialog.dismiss();
        activity.applyUpdateResult(items, index + 1);
        if (index + 1 >= items.size())
        {
            activity.finish();
        }
        AppConfig.pendingAddress = null;
    }
}
