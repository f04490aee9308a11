/*
 * Handler that reloads the SmsInterceptRule preferences on message 98 and ignores every other
 * message.
 */
package com.jallaren.callcontrol;

import android.os.Handler;
import android.os.Message;

class SmsInterceptHandler extends Handler{
	
	final SmsInterceptRule rule;
	
	SmsInterceptHandler(SmsInterceptRule rule){
		this.rule = rule;
	}
	public void handleMessage(Message msg){
		if(msg.what == 98)
			rule.refreshPreferences();
	}

}
