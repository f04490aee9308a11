/*
 * Message code 99 makes the owner refresh its preference screen, and every other code is ignored.
 */
package com.jallaren.callcontrol;

import android.os.Handler;
import android.os.Message;

class CallInterceptHandler extends Handler {
	final CallInterceptRule owner;
	
	CallInterceptHandler(
			CallInterceptRule owner){
		this.owner = owner;
	}
	
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 99: {
			owner.refreshPreferenceScreen();
		}
			break;
		}
	}

}
