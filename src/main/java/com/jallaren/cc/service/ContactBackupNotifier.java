package com.jallaren.cc.service;

import android.app.PendingIntent;
import android.content.Intent;
import android.widget.RemoteViews;

import com.jallaren.ApnHelper;
import com.jallaren.callcontrol.MyManager;
import com.jallaren.callcontrol.R;
import com.jallaren.cloud.contact.ContactExportThread;

class ContactBackupNotifier implements Runnable
{

    final BackupMessageHandler handler;

    ContactBackupNotifier(BackupMessageHandler backupmessagehandler)
    {
        this.handler = backupmessagehandler;
    }

    @Override
    public void run()
    {
        try
        {
            Thread.sleep(1000);
        }
        catch (InterruptedException interruptedexception)
        {
            interruptedexception.printStackTrace();
        }
        finally
        {
            StringBuilder stringbuilder = new StringBuilder(this.handler.service.getString(R.string.text_backup_contact_to_network_succ_result_auto_hint));
            if ((this.handler.service.syncStatus + this.handler.service.smsCountCache + this.handler.service.stateFlag) != 0)
                stringbuilder.append(this.handler.service.getString(R.string.text_backup_contact_to_network_succ_result_mobile_contact, new Object[] {Integer.valueOf(this.handler.service.syncStatus + this.handler.service.smsCountCache + this.handler.service.stateFlag)}));
            if (this.handler.service.retryTimes != 0)
            {
                stringbuilder.append(this.handler.service.getString(R.string.text_backup_contact_to_network_succ_result_sim_contact, new Object[] { Integer.valueOf(this.handler.service.retryTimes) }));
                this.handler.service.retryTimes = 0;
            }
            if (this.handler.service.sendCount != 0)
            {
                stringbuilder.append(this.handler.service.getString(R.string.text_backup_contact_to_network_succ_result_black_white, new Object[] { Integer.valueOf(this.handler.service.sendCount) }));
                this.handler.service.sendCount = 0;
            }
            if (this.handler.service.ipDialTimes != 0)
            {
                stringbuilder.append(this.handler.service.getString(R.string.text_backup_contact_to_network_succ_result_auto_sms, new Object[] { Integer.valueOf(this.handler.service.ipDialTimes) }));
                this.handler.service.ipDialTimes = 0;
            }
            if (this.handler.service.ringerStatus != 0)
            {
                stringbuilder.append(this.handler.service.getString(R.string.text_backup_contact_to_network_succ_result_auto_calllog, new Object[] { Integer.valueOf(this.handler.service.ringerStatus) }));
                this.handler.service.ringerStatus = 0;
            }
            if (this.handler.service.lastSenderAddress != null)
            {
                stringbuilder.append(this.handler.service.getString(R.string.text_backup_contact_to_network_succ_result_traffic, new Object[] { this.handler.service.lastSenderAddress }));
                this.handler.service.lastSenderAddress = null;
            }
            this.handler.service.notificationManager.cancel(R.string.backup_notification);
            String s = stringbuilder.toString();
            Intent intent = new Intent(this.handler.service, MyManager.class);
            intent.setFlags(0x4000000);
            intent.putExtra("view", 0);
            intent.putExtra("auto_backup", true);
            PendingIntent pendingintent = PendingIntent.getActivity(this.handler.service, 0, intent, 0x8000000);
            this.handler.service.backupNotification.setLatestEventInfo(this.handler.service, this.handler.service.getString(R.string.app_name), this.handler.service.getString(R.string.auto_backup_succ), pendingintent);
            this.handler.service.backupNotification.contentView = new RemoteViews(this.handler.service.getApplication().getPackageName(), R.layout.custom_dialog_result);
            this.handler.service.backupNotification.contentView.setImageViewResource(R.id.image, R.drawable.icon);
            this.handler.service.backupNotification.contentView.setTextViewText(R.id.tv_backup_step, this.handler.service.getString(R.string.auto_backup_succ));
            this.handler.service.backupNotification.contentView.setTextViewText(R.id.tv, s);
            String s1 = ApnHelper.currentTimestamp();
            this.handler.service.backupNotification.contentView.setTextViewText(R.id.tv_backup_time, s1);
            this.handler.service.backupNotification.flags = 0x10;
            this.handler.service.notificationManager.notify(R.string.auto_backup_succ, this.handler.service.backupNotification);
            ControlService.backupStarted = false;
            int i = this.handler.service.syncStatus + this.handler.service.smsCountCache + this.handler.service.stateFlag;
            this.handler.service.syncStatus = 0;
            this.handler.service.smsCountCache = 0;
            this.handler.service.stateFlag = 0;
            this.handler.service.preferences.setContactBackupCount(i);
            this.handler.service.preferences.setContactBackupTime(s1);
            if (ContactExportThread.lastSmsBackupTime != 0L)
                this.handler.service.preferences.setSmsLastDate(ContactExportThread.lastSmsBackupTime);
            if (ContactExportThread.lastCallLogBackupTime != 0L)
                this.handler.service.preferences.setCallLogLastDate(ContactExportThread.lastCallLogBackupTime);
            ControlService.contactBackupTask.release();
        }
    }
}
