/*
 * Dialog click listener holding an AppUpdateActivity; its onClick body is empty, so a click runs
 * no code of its own.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class AppUpdateDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    final AppUpdateActivity this$0;

    AppUpdateDialogListener(AppUpdateActivity appupdateactivity)
    {
        super();
        this$0 = appupdateactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
