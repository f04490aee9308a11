/*
 * Removes dialog 1100 and finishes ResourceUpdateActivity, so this button leaves the update
 * screen.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class ResourceUpdateTryLaterExitListener implements DialogInterface.OnClickListener {

    final ResourceUpdateActivity activity;
	
    ResourceUpdateTryLaterExitListener(ResourceUpdateActivity a) {
        activity = a;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.removeDialog(1100);
        activity.finish();
    }
}
