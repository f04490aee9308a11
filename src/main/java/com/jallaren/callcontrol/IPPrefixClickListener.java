package com.jallaren.callcontrol;

import android.content.DialogInterface;

class IPPrefixClickListener implements DialogInterface.OnClickListener
{

	final AutoIPDial dial;

  IPPrefixClickListener(AutoIPDial autoIPDialContext){
      dial = autoIPDialContext;
  }
  public void onClick(DialogInterface dialoginterface, int i)
  {
      // Indexes 0 to 3 are stored directly as the prefix mode, together with the pending dial mode.
      // Index 4 opens the custom prefix dialog without storing anything. Any other index does
      // nothing, not even dismiss.
      switch(i){
      case 0:
      case 1:
      case 2:
      case 3:
          dial.preferences.setIPPrefixMode(i);
          dial.preferences.setAutoIPDialMode(dial.autoIPDialSelection);
          dialoginterface.dismiss();
          dial.refreshPreferenceScreen();
          break;
      case 4:
          dialoginterface.dismiss();
          dial.showCustomIpPrefixDialog();
      }
  }
}
