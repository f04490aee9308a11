/*
 * Message code 1 ends the delete run: the progress dialog is dismissed, the screen finishes, a
 * toast reports the count in arg1, and the reply SMS list is reloaded.
 */
package com.jallaren.callcontrol;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class PrivateSmsReplyHandler extends Handler {
	final PrivateSmsReplyMultipleDeleteList owner;
	
	PrivateSmsReplyHandler(
			PrivateSmsReplyMultipleDeleteList owner){
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {

		if (msg.what == 1) {
			owner.progressDialog.dismiss();
			owner.finish();
			Toast.makeText(owner, owner.getString(
					R.string.delete_add_sms_success, msg.arg1),
					Toast.LENGTH_SHORT).show();
			
			owner.loadAddReplySms();
		}
	}

}
