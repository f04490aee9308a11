/*
 * Runnable whose only work is calling the owner's cancelNotification.
 */
package com.jallaren.cc.communi;

class ReloadContentTask implements Runnable {
    final CommunicationRecords owner;

    ReloadContentTask(CommunicationRecords owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.cancelNotification();
    }
}
