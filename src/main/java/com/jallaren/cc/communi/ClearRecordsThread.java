/*
 * Background thread that waits one second, clears records of kind 1 through the owner's recordsDb,
 * and then posts message 20000 to the owner's handler if a handler is set.
 */
package com.jallaren.cc.communi;

class ClearRecordsThread extends Thread {
    final ClearAllRecordsListener parent;

    ClearRecordsThread(ClearAllRecordsListener listener) {
        super();
        this.parent = listener;
    }

    @Override
    public void run() {
        try {
            // If the wait is interrupted, the exception is only printed and the clear still runs.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        parent.owner.recordsDb.clearItems(1);
        if (parent.owner.handler != null) {
            parent.owner.handler.sendMessage(
                parent.owner.handler.obtainMessage(
                    20000, 0, 0));
        }
    }
}
