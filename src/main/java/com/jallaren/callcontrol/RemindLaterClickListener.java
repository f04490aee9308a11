/*
 * Records that the client wants the app-update reminder, closes the dialog and lets the manager
 * show its next dialog.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class RemindLaterClickListener
  implements DialogInterface.OnClickListener
{
  final MyManager manager;
  
  RemindLaterClickListener(MyManager manager1)
  {
    manager = manager1;
  }
  
  public void onClick(DialogInterface dialog, int whichButton)
  {
    manager.preferences.setIsClientRemindAppUpdate(true);
    dialog.dismiss();
    manager.showNextDialog();
  }
}
