/*
 * Confirms a restore. If both name and number are empty, it only removes dialog 8001; otherwise it
 * reads the checkbox and may start the restore task.
 */
package com.jallaren.cc.intercepted;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.CheckBox;

//call the asynchronous restore task
class ConfirmWithCheckboxListener implements DialogInterface.OnClickListener {
    final InterceptedRecords records;
    final String displayName;
    final String phoneNumber;
    final CheckBox checkBox;
    ConfirmWithCheckboxListener(InterceptedRecords id,String st,String st3,CheckBox cb){
        this.records=id;
        this.displayName=st;
        this.phoneNumber=st3;
        this.checkBox=cb;
    }

	public void onClick(DialogInterface dialog, int which) {
        if(TextUtils.isEmpty(displayName) && TextUtils.isEmpty(phoneNumber)){
            records.removeDialog(8001);
        }else{
            // check box is checked
            boolean toInbox = checkBox.isChecked();
            // The restore uses records.selectedPhone, not the phoneNumber given to the
            // constructor. If no phone is selected, nothing is restored, but dialog 8001 is still
            // removed.
            if(!TextUtils.isEmpty(records.selectedPhone)){
                // restore
                new InterceptedRestoreTask(records,records.selectedPhone,toInbox).execute();
            }
            records.removeDialog(8001);
        }
		
	}
}
