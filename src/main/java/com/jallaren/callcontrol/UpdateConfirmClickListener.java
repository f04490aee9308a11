/*
 * Confirms a software update. It records timed event 112 with freshly cleared statistics, saves
 * the update preferences, starts network request 4100 on the manager's message handler and shows
 * dialog 1.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class UpdateConfirmClickListener
  implements DialogInterface.OnClickListener
{
  final MyManager manager;
  
  UpdateConfirmClickListener(MyManager manager1)
  {
    manager = manager1;
  }
  
  public void onClick(DialogInterface dialog, int whichButton)
  {
    // Cleared first, so the event carries no values left over from earlier use of this shared
    // statistics object.
    manager.statistics.clear();
    
    manager.userDataManager.addTimedEvent(112, manager.statistics);
    
    manager.preferences.setAutoUpdateSoftwareType(1);
    manager.preferences.setIsClientRemindAppUpdate(true);
    
    manager.startNetRequest(4100, manager.messageHandler, false);
    
    manager.showDialog(1);
  }
}
