/*
 * Removes dialog 8002 for any button, the dialog that ClearAllRecordsConfirmListener also removes
 * after starting the clear.
 */
package com.jallaren.cc.intercepted;

import android.content.DialogInterface;

class DismissDialog8002Listener implements DialogInterface.OnClickListener{
    final InterceptedRecords records;
    DismissDialog8002Listener(InterceptedRecords id){
        this.records=id;
    }
	@Override
	public void onClick(DialogInterface dialog, int which) {
        records.removeDialog(8002);
	}

}
