/*
 * When an AutoIPDial dialog is cancelled, dismisses it and refreshes the preference screen without
 * storing any setting.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class AutoIPDialCancelListener implements DialogInterface.OnCancelListener
{
  final AutoIPDial dial;

  AutoIPDialCancelListener(AutoIPDial autoIPDialContext)
  {
    dial = autoIPDialContext;
  }

  public void onCancel(DialogInterface dialoginterface)
  {
	  dialoginterface.dismiss();
	  dial.refreshPreferenceScreen();
  }
}
