/*
 * Opens SendMessageActivity with the typed text stored under "contact". It then clears the input
 * 100 ms later through a runnable posted on the areaPositionPref view.
 */
package com.jallaren.cc.dial;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jallaren.cc.communi.SendMessageActivity;

class SendMessageListener implements View.OnClickListener{
	final DialingPage activity;
	
	SendMessageListener(final DialingPage activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent callIntent = new Intent(activity.context, SendMessageActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("contact", activity.numberInput.getText().toString());
		callIntent.putExtras(bundle);
		activity.context.startActivity(callIntent);
		
		// View.postDelayed runs the clear on the UI thread after this click has returned, once the
		// text has already been copied into the bundle.
		activity.areaPositionPref.postDelayed(new ReturnToDialRunnable(this),100L);
	}
}
