package com.jallaren.callcontrol;

/**
 * Deletes the checked reply SMS of a PrivateSmsReplyMultipleDeleteList off the UI thread; the
 * owner's result handler reports the count.
 */
class PrivateSmsReplyDeleteThread extends Thread {
    final PrivateSmsReplyMultipleDeleteList owner;

    PrivateSmsReplyDeleteThread(PrivateSmsReplyMultipleDeleteList owner) {
        this.owner = owner;
    }

    public void run() {
        owner.deleteSelected();
    }
}
