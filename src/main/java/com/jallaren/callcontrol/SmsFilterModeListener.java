/*
 * Stores the clicked position as the SMS filter mode, sends message 98 to the host's handler if
 * one is set, then dismisses the dialog.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class SmsFilterModeListener implements DialogInterface.OnClickListener
{
    final SceneModePreference host;

    SmsFilterModeListener(SceneModePreference host)
    {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        host.preferences.setSmsFilterMode(which);

        if (host.handler != null)
            host.handler.sendMessage(host.handler.obtainMessage(98));

        dialog.dismiss();
    }
}
