package com.jallaren.cc.intercepted;

class ClearRecordsThread extends Thread {
    final ClearAllRecordsConfirmListener parent;

    ClearRecordsThread(ClearAllRecordsConfirmListener listener) {
        super();
        this.parent = listener;
    }

    @Override
    public void run() {
        try {
            // Waits one second first. An interruption is only logged, and the clear still runs.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Clears the intercepted records, then posts clearDoneMsg only if the owner has a handler.
        parent.records.interceptDb.clearItems(2);
        if (parent.records.handler != null) {
            parent.records.handler.sendMessage(
                parent.records.handler.obtainMessage(
                    parent.records.clearDoneMsg, 0, 0));
        }
    }
}
