/*
 * Removes dialog 507 from the records screen for any button press; which button was pressed is
 * ignored.
 */
package com.jallaren.cc.intercepted;

import android.content.DialogInterface;

class DismissDialog507Listener implements DialogInterface.OnClickListener{
	final InterceptedRecords records;
	DismissDialog507Listener(InterceptedRecords id){
		this.records = id;
	}
	public void onClick(DialogInterface dialog, int which) {
	    records.removeDialog(507);
	}

}
