/*
 * Handler that forwards every message to InterceptedRecords.handleMessage. Its no-argument
 * constructor binds it to the Looper of the thread that creates it.
 */
package com.jallaren.cc.intercepted;

import android.os.Handler;
import android.os.Message;

 class RecordsHandler extends Handler{

        final InterceptedRecords records;
        RecordsHandler(InterceptedRecords ir){
            super();
            this.records=ir;
        }
        @Override
        public void handleMessage(Message msg) {
        	records.handleMessage(msg);
        }
        
        
    };
