/*
 * Restores the APN off the UI thread, then asks messageHandler to deliver code 1 after 3000 ms.
 */
package com.jallaren.cc.net.transaction;

class WapPayPollThread extends Thread
{

	final WapPay activity;

	WapPayPollThread(WapPay activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.payHelper.recoverApn();
		activity.messageHandler.sendEmptyMessageDelayed(1, 3000);
	}

}
