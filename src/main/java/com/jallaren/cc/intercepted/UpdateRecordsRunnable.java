/*
 * Runnable that asks the records screen to show its out-of-date tip when run.
 */
package com.jallaren.cc.intercepted;

class UpdateRecordsRunnable implements Runnable {	
    final InterceptedRecords records;	
    UpdateRecordsRunnable(InterceptedRecords ir){	
            this.records = ir;	
    }	
    public void run() {	
        records.showOutOfDateTip();	
    }	
    };
