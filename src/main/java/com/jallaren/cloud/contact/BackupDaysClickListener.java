package com.jallaren.cloud.contact;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.service.ControlService;

class BackupDaysClickListener implements DialogInterface.OnClickListener
{

	BackupDaysClickListener(Setting owner)
	{
		this.owner = owner;
	}

	final Setting owner;

	public void onClick(DialogInterface dialog, int which)
	{
		// Index 0 turns automatic backup off. Every other index is mapped to a period by
		// selectBackupPeriod.
		if (which != 0)
		{
			dialog.dismiss();

			owner.prefs = owner.getSharedPreferences("contact", Activity.MODE_PRIVATE);
			owner.userName = owner.prefs.getString("user", "");
			owner.remember = owner.prefs.getBoolean("remember", true);

			// With no saved user or with remember off, the period is still stored, but the login
			// dialog is shown and message 100 is not sent.
			if (TextUtils.isEmpty(owner.userName) || !owner.remember)
			{
				owner.showLoginNotifyDialog(which);
				owner.settings.setNextBackupDays(owner.selectBackupPeriod(which));
				return;
			}

			owner.settings.setNextBackupDays(owner.selectBackupPeriod(which));
			Toast.makeText(owner, owner.getString(R.string.auto_backup_set_succ), Toast.LENGTH_SHORT).show();
			Message msg = owner.handler.obtainMessage(100);
			owner.handler.sendMessage(msg);

			dialog.dismiss();
		} 
		else
		{
			Toast.makeText(owner, owner.getString(R.string.auto_backup_set_closed), Toast.LENGTH_SHORT).show();

			// The alarm is cancelled and the period set to 0, and the summary shows the first
			// autoBackupTimeNames entry.
			ControlService.cancelBackupAlarm();
			owner.settings.setNextBackupDays(0);
			owner.autoBackupPref.setSummary(owner.autoBackupTimeNames[0]);
			owner.loadSettings();
			dialog.dismiss();
		}
	}
}
