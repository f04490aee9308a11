/*
 * Click handler for a dialog button that stores a fixed auto IP dial setting through the
 * presenter's activity preferences, then dismisses the dialog and closes that activity.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class AutoIpDialCancelListener
    implements android.content.DialogInterface.OnClickListener
{

    /**
     * Presenter whose activity supplies the preferences and is the one finished.
     */
    final AutoIpDialPresenter owner;

    AutoIpDialCancelListener(AutoIpDialPresenter autoipdialpresenter)
    {
        owner = autoipdialpresenter;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        // Cancelling sets mode 2 and clears the city code before the activity closes.
        owner.activity.preferences.setAutoIPDialMode(2);
        owner.activity.preferences.setLocalCityCode(null);
        dialoginterface.dismiss();
        owner.activity.finish();
    }
}
