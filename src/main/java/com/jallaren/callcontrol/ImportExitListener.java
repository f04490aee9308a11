/*
 * Removes dialog 3 from ImportCallLogList and then finishes that activity, leaving the import
 * screen.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class ImportExitListener implements DialogInterface.OnClickListener {

    final ImportCallLogList list;
	
    ImportExitListener(ImportCallLogList list) {
        this.list = list;
    }

    public void onClick(DialogInterface dialog, int which) {
        list.removeDialog(3);
        list.finish();
    }
}
