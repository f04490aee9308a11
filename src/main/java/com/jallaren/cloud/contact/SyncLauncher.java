/*
 * Starts a contact sync, or first sends the user to sign in. start shows a toast and stops while
 * ControlService reports an automatic backup. Otherwise the user and password saved in the private
 * "contact" preferences decide the path. No user opens ContactNetworkGuide, and a user without a
 * password opens Login, both with the session extra. A full pair builds a ContactBackup task and
 * sends arg1 46 to the handler. runSync then starts that task, and cancel releases it.
 */
package com.jallaren.cloud.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.jallaren.LogUtil;
import com.jallaren.AppConfig;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.common.CommonHelper;
import com.jallaren.cc.service.ControlService;

public class SyncLauncher {

	private Activity activity;
	private int flagSync = 0;
	private Handler handler = null;
	private ContactBackup syncTask;
	private int session = 0;
	private String number = null;
	private String name;
	private Context context;
	private boolean isRestore = false;
	
	SharedPreferences prefs;
	String user, password;
	public SyncLauncher(Activity activity, Context context, Handler handler, 
			   int flagSync, int session, String name,String number,boolean isRestore)
	{
		this.activity = activity;
		this.context = context;
		this.handler = handler;
		this.flagSync = flagSync;
		this.session = session;
		this.name = name;
		this.number = number;
		this.isRestore = isRestore;
	}

	public void start()
	{
		if(ControlService.backupStarted)
		{
			Toast.makeText(context,
					context.getString(R.string.doing_auto_backup),
					Toast.LENGTH_SHORT).show();
			return;
		}
		
		startSyncOrLogin();
	}
	
	private void startSyncOrLogin()
	{
		prefs = context.getSharedPreferences("contact", Activity.MODE_PRIVATE);
		user = prefs.getString("user", "");
		password = prefs.getString("password", "");

		if (TextUtils.isEmpty(user)) {
			Intent goIntent = new Intent(context, ContactNetworkGuide.class);
			goIntent.putExtra("session", session);
			// Both sign-in paths use request code 5, so the caller handles their results under one
			// code.
			activity.startActivityForResult(goIntent, 5);
		} else if (TextUtils.isEmpty(password)) {
			Intent goIntent = new Intent(activity, Login.class);
			goIntent.putExtra("session", session);
			activity.startActivityForResult(goIntent, 5);
		} else {
			LogUtil.debug("flagSync=" + flagSync);
			LogUtil.debug("Name=" + name);
			LogUtil.debug("Number=" + number);
			syncTask = new ContactBackup(flagSync,
					handler, null, context, name, number);
			syncTask.attachExportTask(syncTask);
			
			// A restore sets syncState 4; any other run sets 3.
			if (isRestore)
			{
				ContactSyncInterface.syncState = 4;
			}
			else
			{
				ContactSyncInterface.syncState = 3;
			}
			CommonHelper.sendMessageArg1(handler, 46);
			
			AppConfig.defaultSubscription = 2;
		}
	}

	public void cancel()
	{
		if (syncTask != null)
		{
			syncTask.release();
		}
	}
	
	/**
	 * Needs start to have taken the signed-in branch first, since syncTask is only assigned there.
	 */
	public void runSync()
	{
		syncTask.start3();
	}
}
