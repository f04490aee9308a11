/*
 * Removes dialog 8001 for any button, the same removal ConfirmWithCheckboxListener makes after its
 * restore handling.
 */
package com.jallaren.cc.intercepted;

import android.content.DialogInterface;

class DismissDialog8001Listener implements DialogInterface.OnClickListener{
    final InterceptedRecords records;
    DismissDialog8001Listener(InterceptedRecords id){
        this.records = id;
    }
	public void onClick(DialogInterface dialog, int which) {
        records.removeDialog(8001);
	}

}
