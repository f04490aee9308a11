package com.jallaren.callcontrol;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

class AutoIPDialModeSelectListener implements DialogInterface.OnClickListener
{

  final AutoIPDial dial;
  final String localCityCode;
  final int prefixMode;

  AutoIPDialModeSelectListener(AutoIPDial autoIPDialContext, String s, int i)
  {
    dial = autoIPDialContext;
    localCityCode = s;
    prefixMode = i;
  }

  /**
   * Items 0 and 1 turn auto IP dial on, and 2 turns it off. Any other index still stores i as the
   * mode but shows an empty toast.
   */
  public void onClick(DialogInterface dialoginterface, int i)
  {
    String s = "";
    switch (i)
    {
    default:
      break;

    case 0:
      dial.recordFirstOpen();
      // With no local city code the region chooser comes first. Otherwise a prefix mode of -1
      // opens the prefix choice dialog instead of storing the mode here.
      if (TextUtils.isEmpty(localCityCode))
      {
    	  dial.showRegionChooser();
      } else
      if (prefixMode == -1)
    	  dial.createIpPrefixChoiceDialog().show();
      else
        dial.preferences.setAutoIPDialMode(i);
      s = dial.context.getString(R.string.region_call_on_text);
      break;

    case 1:
      dial.recordFirstOpen();
      if (prefixMode == -1)
          dial.createIpPrefixChoiceDialog().show();
      else
          dial.preferences.setAutoIPDialMode(i);
      s = dial.context.getString(R.string.all_call_on_text);
      break;

    case 2:
      s = dial.context.getString(R.string.ip_dial_off_text);
      break;
    }
    // Items 0 and 1 store the mode in their own branches, so that it is deferred while a region or
    // prefix dialog is still open.
    if (i != 0 && i != 1)
      dial.preferences.setAutoIPDialMode(i);
    Toast.makeText(dial.context, s, Toast.LENGTH_SHORT).show();
    dialoginterface.dismiss();
    // Refreshed so the screen reflects the mode just stored. The refresh reloads
    // autoIPDialSelection, so the pending choice is set after it for the region and prefix dialogs.
    dial.refreshPreferenceScreen();
    dial.autoIPDialSelection = i;
  }
}
