/*
 * Runs the contact backup task's startBackupThread on a new thread instead of the caller's.
 */
package com.jallaren.cc.service;

class ContactLoaderThread extends Thread {
    final ControlService service;

    ContactLoaderThread(ControlService svc) {
        service = svc;
    }

    @Override
    public void run(){
        ControlService.contactBackupTask.startBackupThread();
    }
}
