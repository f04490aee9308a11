/*
 * Moves the stored IP-call times counter from 2 to 3. Any other value is left unchanged, and the
 * dialog is not dismissed here.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class IpCallTimesClickListener
  implements DialogInterface.OnClickListener
{
  final MyManager manager;
  
  IpCallTimesClickListener(MyManager manager1)
  {
    manager = manager1;
  }
  
  public void onClick(DialogInterface dialog, int whichButton)
  {
    if (manager.preferences.getIpCallTimes() == 2) {
      manager.preferences.setIpCallTimes(3);
    }
  }
}
