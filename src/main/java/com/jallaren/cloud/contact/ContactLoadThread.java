/*
 * Thread whose run calls exportSms on the given ContactBackup, keeping that export off the calling
 * thread.
 */
package com.jallaren.cloud.contact;

/**
 * 线程类，用于管理短信的导出
 *
 */
class ContactLoadThread extends Thread {

    final ContactBackup manager;

    ContactLoadThread(ContactBackup mg) {
        manager = mg;
    }

    @Override
    public void run() {
        // 导出短信信息
        manager.exportSms();
    }
}
