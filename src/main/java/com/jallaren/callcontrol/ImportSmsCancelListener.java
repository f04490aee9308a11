/*
 * On a button click, reports result code 100 to the caller, removes managed dialog 3 so a later
 * showDialog rebuilds it, and finishes the import activity.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class ImportSmsCancelListener implements DialogInterface.OnClickListener
{
    final ImportSmsListWithBlackWhite activity;

    ImportSmsCancelListener(ImportSmsListWithBlackWhite activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.setResult(100);
        activity.removeDialog(3);
        activity.finish();
    }
}
