/*
 * Passes the dialog click to MyManager.startPrivateImport and ignores both the dialog and the
 * button index.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class PrivateImportListener implements DialogInterface.OnClickListener {

    MyManager manager;

    PrivateImportListener(MyManager myManager){
        manager = myManager;
    }

    public void onClick(DialogInterface dialog,int which){
        manager.startPrivateImport();
    }
}
