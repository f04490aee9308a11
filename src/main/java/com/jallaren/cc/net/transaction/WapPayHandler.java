/*
 * Message 0 calls WapPay.handleResponse, and message 1 closes dialog 0 and finishes the activity;
 * other codes are ignored. The request and poll threads send these same codes to
 * activity.messageHandler.
 */
package com.jallaren.cc.net.transaction;

import android.os.Handler;
import android.os.Message;

import com.jallaren.LogUtil;

class WapPayHandler extends Handler
{

	final WapPay activity;

	WapPayHandler(WapPay activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what)
		{
		case 0:
			LogUtil.warnWithTrace(new Exception(), "handleMessage");
			activity.handleResponse();
			break;
		case 1:
			activity.removeDialog(0);
			activity.finish();
			break;
		}
	}
}
