/*
 * Button handler that dismisses an AutoIPDial dialog and refreshes the preference screen, changing
 * no stored setting and ignoring which button was pressed.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class AutoIPDialDismissListener implements DialogInterface.OnClickListener
{

    final AutoIPDial dial;

    AutoIPDialDismissListener(AutoIPDial autoIPDialContext){
        dial = autoIPDialContext;
    }
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        dial.refreshPreferenceScreen();
    }
}
