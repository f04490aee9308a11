package com.jallaren.cc.contacts;

/**
 * Passes a content change to the activity's adapter, and does nothing while no adapter exists.
 */
class ContentChangedRunnable implements Runnable {
    final ContactsListActivity.ContactBroadCastReceiver receiver;
    ContentChangedRunnable(ContactsListActivity.ContactBroadCastReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        if (receiver.activity.contactAdapter != null){
            receiver.activity.contactAdapter.onContentChanged();
        }
    }
}
