/*
 * Replaces dialog 22 with dialog 23 on the manager; because 22 is removed, it is rebuilt the next
 * time it is shown.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class ShowNextDialogClickListener
  implements DialogInterface.OnClickListener
{
  final MyManager manager;
  
  ShowNextDialogClickListener(MyManager manager1)
  {
    manager = manager1;
  }
  
  public void onClick(DialogInterface dialog, int whichButton)
  {
    manager.removeDialog(22);
    manager.showDialog(23);
  }
}
