/*
 * On cancel, removes managed dialog 3 from the activity, so a later showDialog(3) builds it
 * afresh, and then finishes the activity.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class ImportSmsExitCancelListener implements DialogInterface.OnCancelListener
{
    final ImportSmsListWithBlackWhite activity;

   ImportSmsExitCancelListener(ImportSmsListWithBlackWhite activity){
        this.activity = activity;
    }
    public void onCancel(DialogInterface dialoginterface)
    {
        activity.removeDialog(3);
        activity.finish();
    }
}
