/*
 * On OK, dismisses the current result dialog and asks the activity to apply the next entry. The
 * screen finishes once the last entry has passed, and the shared pending address is cleared.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

import com.jallaren.AppConfig;
import com.jallaren.LogUtil;

import java.util.Vector;

class ResourceUpdateOkListener implements DialogInterface.OnClickListener
{
    final ResourceUpdateActivity activity;
    final Vector items;
    final int index;

    ResourceUpdateOkListener(ResourceUpdateActivity activity, Vector items, int index)
    {
        this.activity = activity;
        this.items = items;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        activity.applyUpdateResult(items, index + 1);

        // Example: with 3 entries, OK on index 2 gives 3 == size, so the activity finishes. The
        // cancel listener makes the same check with >=.
        if (index + 1 == items.size())
            activity.finish();

        AppConfig.pendingAddress = null;
        LogUtil.errorWithTrace(new Exception()," click ok ");
    }
}
