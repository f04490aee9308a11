package com.jallaren.callcontrol;

import android.content.DialogInterface;

class DismissAndCallClickListener
  implements DialogInterface.OnClickListener
{
  final CityPickListener dial;
  
  DismissAndCallClickListener(CityPickListener dial1)
  {
    dial = dial1;
  }
  
  public void onClick(DialogInterface dialog, int whichButton)
  {
    // Closes the dialog first, then refreshes the screen through the picker's AutoIPDial.
    dialog.dismiss();
    dial.dial.refreshPreferenceScreen();
  }
}
