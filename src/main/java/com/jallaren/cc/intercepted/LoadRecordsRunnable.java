/*
 * Runnable whose only work is to cancel the records screen's notification through
 * cancelNotification.
 */
package com.jallaren.cc.intercepted;

class LoadRecordsRunnable implements Runnable {	
    final InterceptedRecords records;	
    LoadRecordsRunnable(InterceptedRecords ir){	
            this.records=ir;	
    }
    @Override
    public void run() {
        records.cancelNotification();
    }		
}
