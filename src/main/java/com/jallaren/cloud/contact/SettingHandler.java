package com.jallaren.cloud.contact;

import android.os.Handler;
import android.os.Message;

import com.jallaren.LogUtil;

/**
 * Handles only what 100, which is posted after a backup period is chosen; other messages are
 * ignored.
 */
class SettingHandler extends Handler
{
	final Setting owner;

	SettingHandler(Setting owner)
	{
		this.owner = owner;
	}

	public void handleMessage(Message msg)
	{
		if (100 == msg.what)
		{
			LogUtil.debug("mRejectMode1=" + Setting.nextBackupDays);
			owner.syncIndexFromDays();
			owner.wifiPref.setEnabled(true);
			owner.autoBackupPref.setSummary(owner.autoBackupTimeNames[owner.autoBackupIndex]);
			// A ContactBackup is built here only to update the backup time from the stored period.
			new ContactBackup(0, null, null, owner, null, null).updateBackupTime(owner.settings.getNextBackupDays());
			owner.loadSettings();
		}
	}
}
