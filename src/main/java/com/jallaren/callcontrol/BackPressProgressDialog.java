/*
 * A progress dialog whose Back key stops the SMS scan and returns to MyManager.
 */
package com.jallaren.callcontrol;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BackPressProgressDialog extends ProgressDialog {
	
	private Context context;
	public BackPressProgressDialog(Context context){
		super(context);
		this.context = context;
	}

	public void onBackPressed() {
		Log.d("progressDialog","onBackPressed");
    	// Clearing the static flag makes SmsFilterThread stop at its next row, and it then sends
    	// no result.
    	SmsFilterThread.running=false;
    	Intent filter = new Intent();
        filter.setClass(context, MyManager.class);
        // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing MyManager instead of
        // stacking a new one.
        filter.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(filter);
        super.onBackPressed();
    }
}
