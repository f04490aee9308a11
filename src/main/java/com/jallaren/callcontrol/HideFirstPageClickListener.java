package com.jallaren.callcontrol;

import android.content.DialogInterface;

class HideFirstPageClickListener
  implements DialogInterface.OnClickListener
{
  final MyManager manager;
  
  HideFirstPageClickListener(MyManager manager1)
  {
    manager = manager1;
  }
  
  public void onClick(DialogInterface dialog, int whichButton)
  {
    // Records that the first page is hidden, then shows the next queued startup dialog.
    manager.preferences.setShowFirstPage(false);
    dialog.dismiss();
    manager.showNextDialog();
  }
}
