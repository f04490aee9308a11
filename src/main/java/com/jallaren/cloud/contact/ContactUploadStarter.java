/*
 * Thread that builds a ContactExportThread from the ContactBackup's context, SMS file, backup
 * type, both handlers and credentials, with the fixed argument 8. It then starts that thread, so
 * setup happens off the caller.
 */
package com.jallaren.cloud.contact;

/**
 * 线程类，用于启动联系人导出线程
 *
 */
class ContactUploadStarter extends Thread {

    final ContactBackup manager;

    ContactUploadStarter(ContactBackup mgr) {
        manager = mgr;
    }

    @Override
    public void run() {
        ContactExportThread backThread = new ContactExportThread(manager.context,
                manager.smsFile, 8,
                manager.backupType,
                manager.handler, manager.mainHandler, manager.username, manager.password);
        backThread.start();
    }
}
