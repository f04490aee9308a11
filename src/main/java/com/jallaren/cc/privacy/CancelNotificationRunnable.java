/*
 * Runnable that cancels the notification whose id is the new_private_call_notification string
 * resource, using the space activity's notification service.
 */
package com.jallaren.cc.privacy;

import android.app.NotificationManager;
import android.content.Context;

import com.jallaren.callcontrol.R;

class CancelNotificationRunnable implements Runnable{
	final PrivacySpace space;
	
	CancelNotificationRunnable(PrivacySpace s) {
		space = s;
	}
	
	@Override
	public void run(){
		//取消隐私来电通知
    	NotificationManager nManager = (NotificationManager) space.getSystemService(Context.NOTIFICATION_SERVICE);
    	nManager.cancel(R.string.new_private_call_notification);
	}
}
