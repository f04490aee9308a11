/*
 * Hands the owner's current recordList to the adapter and then notifies it so the list redraws. It
 * changes adapter state, so it must run on the UI thread.
 */
package com.jallaren.cc.communi;

/**
 * A task used to perform adapter refresh.
 */
class RefreshAdapterTask implements Runnable {
    final CommunicationRecords owner;

    RefreshAdapterTask(CommunicationRecords owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.adapter.setData(owner.recordList);
        owner.adapter.notifyDataSetChanged();
    }
}
