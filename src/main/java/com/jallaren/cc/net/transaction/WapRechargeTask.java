package com.jallaren.cc.net.transaction;

import android.content.Context;
import android.os.Handler;

import com.jallaren.LogUtil;
import com.jallaren.UrlConfig;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.net.HttpHandler;

/**
 * The WAP number check the server asks for with result 419 ("WAP_CHECK_GET_PHONE_NUMBER"): one
 * request to the service address through the WAP APN, so the server can see the phone's number
 * that the operator's gateway adds. The answer is not read. Afterwards the APN is restored and
 * 418 goes to the handler, which lets the waiting transaction go on.
 */
public class WapRechargeTask extends Thread
{
	private final Context context;
	private final Handler handler;

	public WapRechargeTask(Context context, Handler handler)
	{
		super();
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void run()
	{
		HttpHandler.setPreferences(0, new Preferences());
		HttpHandler http = new HttpHandler(context);
		http.changeApn();
		http.setRequestMethod("GET");
		http.connect(UrlConfig.getRealUrl(1, context));
		http.waitForResponse();
		http.recoverApn();
		LogUtil.warnWithTrace(new Exception(), "wap check finished");
		if (handler != null)
		{
			handler.sendEmptyMessage(418);
		}
	}
}
