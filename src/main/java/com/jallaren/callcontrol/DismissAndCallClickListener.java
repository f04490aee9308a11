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
    // Closes the dialog first, then places the call through the picker's dial object.
    dialog.dismiss();
    dial.dial.call();
  }
}
