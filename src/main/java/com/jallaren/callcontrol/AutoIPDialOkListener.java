/*
 * OK button handler that dismisses an AutoIPDial dialog and refreshes the preference screen
 * without storing any setting.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class AutoIPDialOkListener implements DialogInterface.OnClickListener
{
  final AutoIPDial dial;

  AutoIPDialOkListener(AutoIPDial autoIPDialContext){
      dial = autoIPDialContext;
  }
  public void onClick(DialogInterface dialoginterface, int i)
  {
      dialoginterface.dismiss();
      dial.refreshPreferenceScreen();
  }
}
