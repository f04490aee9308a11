/*
 * Removes dialog 8003 for any button, the same dialog DeleteRecordClickListener removes after a
 * delete.
 */
package com.jallaren.cc.intercepted;

import android.content.DialogInterface;

class DismissDialog8003Listener implements DialogInterface.OnClickListener{
    final InterceptedRecords records;
    DismissDialog8003Listener(InterceptedRecords id){
        this.records=id;
    }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		records.removeDialog(8003);
	}

}
