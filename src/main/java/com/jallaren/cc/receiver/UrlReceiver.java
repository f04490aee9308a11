package com.jallaren.cc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jallaren.cc.config.Preferences;

/**
 * Opens the remind broadcast address when the broadcast notice is clicked.
 * 
 */
public class UrlReceiver extends BroadcastReceiver {
	private Preferences preferences;

	@Override
	public void onReceive(Context context, Intent intent) {

		preferences = new Preferences();

		if ("com.jallaren.broadcast".equals(intent.getAction())) {
			preferences.setBroadcastShow(false);

			try {
				Uri remindBroadcast = Uri.parse(preferences.getRemindBroadcast());
				Intent i = new Intent(Intent.ACTION_VIEW, remindBroadcast);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);

			} catch (Exception e) {

			}

		}

	}
}
