package com.jallaren.cc.intercepted;

import com.jallaren.cc.db.RecordMarker;

/**
 * Waits about one second off the calling thread, then clears the detail screen's records with the
 * given marker.
 */
class RecordDetailDelayThread extends Thread
{
    final InterceptRecordDetail detail;
    private RecordMarker recordMarker;

    public RecordDetailDelayThread(final InterceptRecordDetail interceptrecorddetail, RecordMarker recordMarkerparam) {
        super();
        this.detail = interceptrecorddetail;
        this.recordMarker = recordMarkerparam;
    }

    @Override
    public void run() {
        try {
            sleep(1000L);
        }
        catch (InterruptedException ex) {
            // An interrupt only cuts the wait short; the records are still cleared.
            ex.printStackTrace();
        }
        this.detail.clearAllRecords(recordMarker);
    }
}
