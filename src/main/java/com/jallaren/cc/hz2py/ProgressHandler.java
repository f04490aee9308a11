/*
 * Runs on the thread whose looper it is bound to and turns export thread messages into dialog
 * updates: code 1 sets the progress and code 2 dismisses the dialog.
 */
package com.jallaren.cc.hz2py;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {

	final HTestActivity activity;

	ProgressHandler(HTestActivity activity) {
		super();
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what){
		case 1:
			if(activity.progressDialog != null && activity.progressDialog.isShowing()){
				activity.progressDialog.setProgress(msg.arg1 - 0x4e00);
			}
			break;
		case 2:
			activity.progressDialog.dismiss();
		}
	}
}
