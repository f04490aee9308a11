/*
 * A dialog button listener that holds MyManager. Its onClick is empty, so a click does nothing
 * here.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class ImportFinishedListener implements DialogInterface.OnClickListener {

    MyManager manager;

    ImportFinishedListener(MyManager myManager){
        manager = myManager;
    }

    public void onClick(DialogInterface dialog, int which) {

    }
}
