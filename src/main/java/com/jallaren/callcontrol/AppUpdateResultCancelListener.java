/*
 * When the dialog is cancelled, it is dismissed and the activity is asked to show the reminder
 * dialog for the entry after this listener's index, so each cancel moves one step through the
 * list.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

import java.util.Vector;

class AppUpdateResultCancelListener implements DialogInterface.OnCancelListener
{
    final AppUpdateActivity activity;
    final Vector items;
    final int index;

    AppUpdateResultCancelListener(AppUpdateActivity activity, Vector items, int index)
    {
        this.activity = activity;
        this.items = items;
        this.index = index;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        dialog.dismiss();
        activity.showRemindDialog(items, index + 1);
    }
}
