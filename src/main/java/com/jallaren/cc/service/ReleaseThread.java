package com.jallaren.cc.service;

class ReleaseThread extends Thread
{

    final BackupMessageHandler handler;

    ReleaseThread(BackupMessageHandler backupmessagehandler)
    {
        this.handler = backupmessagehandler;
    }

    @Override
    public void run()
    {
        ControlService.contactBackupTask.exportSms();
    }
}
