/*
 * Handles the import result: message 1 removes progress dialog 1, finishes the activity and toasts
 * the count carried in arg1.
 */
package com.jallaren.callcontrol;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ImportSmsResultHandler extends Handler{
	
	final ImportSmsListWithBlackWhite activity;
	
	ImportSmsResultHandler(ImportSmsListWithBlackWhite activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg){
		if(msg.what == 1){
			activity.removeDialog(1);
			activity.finish();
			// Group 11 uses the black list text and 32 the white list text; any other group shows
			// no toast.
			if(activity.groupId == 11)
				Toast.makeText(activity , activity.getString(R.string.add_black_success, msg.arg1), Toast.LENGTH_SHORT).show();
			else if(activity.groupId == 32)
				Toast.makeText(activity , activity.getString(R.string.add_white_success, msg.arg1), Toast.LENGTH_SHORT).show();
		}
	}

}
