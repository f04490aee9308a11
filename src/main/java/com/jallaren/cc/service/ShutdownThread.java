package com.jallaren.cc.service;

class ShutdownThread extends Thread
{

    final BackupMessageHandler handler;

    ShutdownThread(BackupMessageHandler backupmessagehandler)
    {
        this.handler = backupmessagehandler;
    }

    @Override
    public void run()
    {
        ControlService.contactBackupTask.exportCallLog();
    }
}
