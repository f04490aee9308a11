/*
 * Deletes the checked rows of a MultipleCheckedList on a background thread, with the owner's
 * handler unregistered from the data manager while it runs. It reports progress to that handler
 * with message 2 after each removed row and message 1 at the end, both carrying the checked count
 * in arg1. Afterwards it re-registers the handler and starts a reload chosen by mode.
 */
package com.jallaren.callcontrol;

import android.os.Message;

import com.jallaren.cc.db.RecordMarker;

class DeleteThread extends Thread {
    final MultipleCheckedList owner;

    DeleteThread(MultipleCheckedList owner) {
        this.owner = owner;
    }

    public void run() {
        // If every row is checked, one clearItems replaces the per-row deletes.
        int startPosition = owner.countChecked();
        owner.retryCount = owner.checkedPositions.size();
        owner.dataManager.unRegisterObserver(owner.handler);
        System.gc();
        if (owner.listView.getCount() == startPosition) {
        	
        	owner.dataManager.clearItems(owner.mapModeToType(owner.mode));
            
        } else {
            // statusCode serves as the loop index, so the owner can read it as progress; a GC is
            // requested every 500 rows, starting at row 0.
            for (owner.statusCode = 0; owner.statusCode < owner.retryCount; owner.statusCode++) {
            	
                if (owner.statusCode % 500 == 0) {
                    System.gc();
                }
                // Each checked position is turned back into its row object through the list view
                // at delete time.
                RecordMarker info = (RecordMarker) owner.listView
                        .getItemAtPosition((Integer) (owner.checkedPositions.get(owner.statusCode)));
                owner.dataManager.removeItem(owner.mapModeToType(owner.mode),info,false);
                if(owner.handler!=null){
                	owner.handler.sendMessage(owner.handler.obtainMessage(2, startPosition, 0));
                }
            }

        }
        
        if (owner.handler != null) {
            Message msg = owner.handler.obtainMessage(1, startPosition, 0);
            owner.handler.sendMessage(msg);
        }
        
        owner.dataManager.registerObserver(owner.handler);
        // Mode 0 reloads the intercepted list, mode 1 the call log and SMS list, and other modes
        // reload nothing.
        if(owner.mode == 0)
        		owner.dataManager.startLoadSms();
        else if(owner.mode == 1)
        	owner.dataManager.startSyncCallLogs();
    	
    }
}
