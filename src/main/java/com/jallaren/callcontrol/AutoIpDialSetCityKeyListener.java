/*
 * Handles keys on the city-code dialog: when the back key (code 4) is released (action 1,
 * ACTION_UP), it sets auto IP dial mode 2, clears the local city code, dismisses the dialog and
 * finishes the activity.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;
import android.view.KeyEvent;

class AutoIpDialSetCityKeyListener
    implements android.content.DialogInterface.OnKeyListener
{

    final AutoIpDialPresenter owner;

    AutoIpDialSetCityKeyListener(AutoIpDialPresenter autoipdialpresenter)
    {
        owner = autoipdialpresenter;
    }

    public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent)
    {
        if(4 == i && keyevent.getAction() == 1)
        {
            owner.activity.preferences.setAutoIPDialMode(2);
            owner.activity.preferences.setLocalCityCode(null);
            dialoginterface.dismiss();
            owner.activity.finish();
        }
        // Returns false even after handling, so the key still reaches the dialog's own handling.
        return false;
    }
}
