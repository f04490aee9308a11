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
    // Cleared before sending, so message 112 always carries an empty list. Settings are saved
    // before the 4100 request starts.
    manager.pendingList.clear();
    
    manager.dispatcher.send(112, manager.pendingList);
    
    manager.settings.setAutoUpdateSoftwareType(1);
    manager.settings.setIsClientRemindAppUpdate(true);
    
    MyManager.startUpdateRequest(manager, 4100, manager.pendingUpdate, false);
    
    manager.showDialog(1);
  }
}
