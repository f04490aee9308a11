/*
 * Thread whose run calls createVcfFile on the given ContactBackup, so that work happens off the
 * calling thread.
 */
package com.jallaren.cloud.contact;

/**
 * 线程类，用于创建Vcf文件
 *
 */
class ContactEnsureThread extends Thread {

    final ContactBackup manager;

    ContactEnsureThread(ContactBackup mgr) {
        manager = mgr;
    }

    @Override
    public void run() {
        manager.createVcfFile();
    }
}
