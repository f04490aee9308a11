/*
 * Runnable that passes a content-change signal to the adapter of the receiver's list activity, and
 * does nothing while that adapter is null.
 */
package com.jallaren.cc.contacts;

class ContentChangedRunnable implements Runnable {
    final ContactBroadCastReceiver receiver;
    ContentChangedRunnable(ContactBroadCastReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        if (receiver.listActivity.contactAdapter != null){
            receiver.listActivity.contactAdapter.onContentChanged();
        }
    }
}
