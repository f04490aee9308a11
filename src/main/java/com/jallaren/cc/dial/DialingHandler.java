/*
 * A Handler built without a Looper binds to the looper of the thread that creates it. Message 100
 * refreshes the dial page list; every code is logged, and any other code does nothing else.
 */
package com.jallaren.cc.dial;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class DialingHandler extends Handler{
	final DialingPage activity;
	
	DialingHandler(final DialingPage activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg){
		Log.i("DialingActivity","hanleMessage.msg.what" + msg.what);
		 switch(msg.what){
		 	//刷新 contact列表消息
		 	case 100:
		 		activity.refreshList();
		 		break;
		 }
	}
}
