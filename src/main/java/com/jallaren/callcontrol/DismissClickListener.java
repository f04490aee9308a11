package com.jallaren.callcontrol;

import android.content.DialogInterface;

class DismissClickListener
  implements DialogInterface.OnClickListener
{
  final MyManager manager;
  
  DismissClickListener(MyManager manager1)
  {
    manager = manager1;
  }
  
  public void onClick(DialogInterface dialog, int whichButton)
  {
    // Closes the dialog first, then lets the manager show the next queued startup dialog.
    dialog.dismiss();
    manager.showNextDialog();
  }
}
