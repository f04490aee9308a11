/*
 * Steps through AppUpdateActivity's static reminder messages, showing dialog 5 once per message.
 * After the last message it advances the update checker and opens dialog 10 or dialog 1, depending
 * on the update type.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class AppUpdateDialogClickListener
  implements DialogInterface.OnClickListener
{
  final AppUpdateActivity activity;
  
  AppUpdateDialogClickListener(AppUpdateActivity activity1)
  {
    activity = activity1;
  }
  
  public void onClick(DialogInterface dialog, int whichButton)
  {
    // Removing dialog 5 first makes the next showDialog(5) build it anew instead of reusing the
    // cached instance.
    activity.removeDialog(5);
    AppUpdateActivity.remindIndex += 1;
    if (AppUpdateActivity.remindIndex < AppUpdateActivity.remindMessages.size()) {
      activity.showDialog(5);
    } else {
      AppUpdateActivity.updateChecker.next();
      if (AppUpdateActivity.updateType == 4108) {
        activity.showDialog(10);
      } else {
        activity.showDialog(1);
      }
    }
  }
}
