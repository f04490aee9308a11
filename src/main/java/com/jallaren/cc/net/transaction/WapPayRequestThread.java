/*
 * Sends WapPay's payment request on a background thread after switching the APN and stores the
 * reply in responseBytes. It then sends code 0 to messageHandler and removes dialog 0.
 */
package com.jallaren.cc.net.transaction;

import com.jallaren.LogUtil;

class WapPayRequestThread extends Thread
{

	final WapPay activity;

	WapPayRequestThread(WapPay activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.payHelper.changeApn();
		// The previous request URL, when there is one, is passed to setReferer before the new
		// request.
		if (activity.lastUrl != null)
		{
			activity.payHelper.setReferer(activity.lastUrl);
		}

		if (activity.rechargeUrl != null)
		{
			LogUtil.warnWithTrace(new Exception(), "url: " + activity.rechargeUrl);
			LogUtil.warnWithTrace(new Exception(), "body: " + activity.body);
			if (activity.body != null)
				activity.payHelper.setRequestBytes(activity.body.getBytes());
			else
				activity.payHelper.setRequestBytes((byte[]) null);
			LogUtil.warnWithTrace(new Exception(), "method: " + activity.httpMethod);
			activity.payHelper.setRequestMethod(activity.httpMethod);
			activity.payHelper.connect(activity.rechargeUrl);
			LogUtil.warnWithTrace(new Exception(), "connect: " + activity.rechargeUrl);
			// Recorded so the next run passes this URL to setReferer.
			activity.lastUrl = activity.rechargeUrl;
			activity.responseBytes = activity.payHelper.waitForResponse();
		}
		// When rechargeUrl is null no request is made, and responseBytes keeps whatever it held
		// before.
		if (activity.responseBytes != null)
			LogUtil.warnWithTrace(new Exception(), "data: " + new String(activity.responseBytes));
		else
			LogUtil.warnWithTrace(new Exception(), "data: " + null);
		activity.messageHandler.sendEmptyMessage(0);
		activity.removeDialog(0);
	}

}
