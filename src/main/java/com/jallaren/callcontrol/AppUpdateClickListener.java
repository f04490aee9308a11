package com.jallaren.callcontrol;

import android.content.DialogInterface;

import com.jallaren.cc.config.Preferences;

class AppUpdateClickListener implements DialogInterface.OnClickListener
{

    final AppUpdateActivity activity;

    AppUpdateClickListener(AppUpdateActivity updateActivity){
        activity = updateActivity;
    }
    /**
     * Marks the download started, keeps the id from submit in pendingId, then shows dialog 1.
     */
    public void onClick(DialogInterface dialoginterface, int i)
    {
      // A static field, so the flag is shared by every AppUpdateActivity instance.
      AppUpdateActivity.downloadStarted = true;
      // Type 1: an update is offered (404), as on the More screen, not only stored.
      new Preferences().setAutoUpdateSoftwareType(1);
      activity.pendingId = AppUpdateActivity.updateChecker.submit(4100, activity.handler, activity.pendingDoc, false);
        activity.showDialog(1);
    }
}
