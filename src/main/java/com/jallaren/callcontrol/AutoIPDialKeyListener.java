/*
 * Key handler that, on key code 4 (back), dismisses the dialog and stores the mode captured at
 * construction as the auto IP dial mode.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;
import android.view.KeyEvent;

class AutoIPDialKeyListener implements DialogInterface.OnKeyListener
{
  final AutoIPDial dial;
  final int mode;

  AutoIPDialKeyListener(AutoIPDial autoIPDialContext, int i)
  {
    dial = autoIPDialContext;
    mode = i;
  }

  public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent)
  {
    if (4 == i)
    {
      dialoginterface.dismiss();
      dial.preferences.setAutoIPDialMode(mode);
    }
    // Returns false so the back key still reaches the dialog's default handling.
    return false;
  }
}
