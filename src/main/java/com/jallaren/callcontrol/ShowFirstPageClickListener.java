/*
 * Turns the first-page setting on, closes the dialog and sets the manager's result to 0 with no
 * data, without opening another dialog.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class ShowFirstPageClickListener
  implements DialogInterface.OnClickListener
{
  final MyManager manager;
  
  ShowFirstPageClickListener(MyManager manager1)
  {
    manager = manager1;
  }
  
  public void onClick(DialogInterface dialog, int whichButton)
  {
    manager.preferences.setShowFirstPage(true);
    dialog.dismiss();
    manager.setResult(0, null);
  }
}
