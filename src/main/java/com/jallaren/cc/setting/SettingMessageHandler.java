/*
 * Handler for the settings screen: message 1 makes it refresh the preferences, and every other
 * message code is ignored.
 */
package com.jallaren.cc.setting;

import android.os.Handler;
import android.os.Message;

class SettingMessageHandler extends Handler {

	final SettingActivity activity;

	SettingMessageHandler(SettingActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.refreshPreferences();
			break;
		}
	}

}
