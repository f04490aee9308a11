/*
 * Ends ImportCallLogList from a dialog button. It sets result code 100 before finish so the caller
 * receives it, and removes dialog 3 so that dialog is not restored.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

/**
 * 带入 ImportCallLogList
 */
class ImportCallLogDialogListener implements DialogInterface.OnClickListener {

    ImportCallLogList importCallLogList;

    ImportCallLogDialogListener(ImportCallLogList impCallLogList){
        importCallLogList = impCallLogList;
    }

    public void onClick(DialogInterface dialog , int which){
        importCallLogList.setResult(100);
        importCallLogList.removeDialog(3);
        importCallLogList.finish();
    }
}
