/*
 * Button handler matching the cancel path: removes managed dialog 3, then finishes the import
 * activity; the button index is not read.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class ImportSmsExitClickListener implements DialogInterface.OnClickListener
{

    final ImportSmsListWithBlackWhite activity;

    ImportSmsExitClickListener(ImportSmsListWithBlackWhite activity){
        this.activity = activity;
    }
    public void onClick(DialogInterface dialoginterface, int i)
    {
        activity.removeDialog(3);
        activity.finish();
    }
}
