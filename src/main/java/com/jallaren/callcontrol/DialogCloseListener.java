package com.jallaren.callcontrol;

import android.content.DialogInterface;

/**
 * Dismisses the dialog on any button click; the button index is ignored and no preference value
 * changes.
 */
class DialogCloseListener implements DialogInterface.OnClickListener
{
    final SceneModePreference host;

    DialogCloseListener(SceneModePreference host)
    {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
