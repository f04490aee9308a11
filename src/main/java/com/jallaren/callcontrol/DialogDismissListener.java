package com.jallaren.callcontrol;

import android.content.DialogInterface;

/**
 * Button handler that only dismisses the dialog; which is ignored, so every button of that dialog
 * behaves the same way.
 */
class DialogDismissListener implements DialogInterface.OnClickListener
{
    final SceneModePreference host;

    DialogDismissListener(SceneModePreference host)
    {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
