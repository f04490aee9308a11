/*
 * Key handler for an AutoIPDial dialog that dismisses the dialog when key code 4, the back key,
 * arrives.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;
import android.view.KeyEvent;

class AutoIPDialBackKeyListener implements DialogInterface.OnKeyListener
{
  final AutoIPDial dial;

  AutoIPDialBackKeyListener(AutoIPDial autoIPDialContext){
      dial = autoIPDialContext;
  }
  public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent)
  {
      if(4 == i){
          dialoginterface.dismiss();
      }
      // Returning false leaves the key unconsumed, so the dialog's default handling still runs.
      return false;
  }
}
