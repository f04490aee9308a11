/*
 * Button handler that dismisses its dialog and stores the mode fixed at construction as the auto
 * IP dial mode; the clicked index is ignored.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class AutoIPDialModeClickListener implements DialogInterface.OnClickListener
{

    final AutoIPDial dial;
    final int mode;

  AutoIPDialModeClickListener(AutoIPDial autoIPDialContext, int i){
      dial = autoIPDialContext;
      mode = i;
  }
  public void onClick(DialogInterface dialoginterface, int i)
  {
      dialoginterface.dismiss();
      dial.preferences.setAutoIPDialMode(mode);
  }
}
