/*
 * Dismisses the records screen's filter popup when run, doing nothing if the popup is null or
 * already hidden.
 */
package com.jallaren.cc.intercepted;

class DismissPopupRunnable implements Runnable {
    final InterceptedRecords records;
    DismissPopupRunnable(InterceptedRecords id){
        this.records=id;
    }

		@Override
		public void run() {
            if(records.filterPopup != null && records.filterPopup.isShowing()){
                records.filterPopup.dismiss();
            }
		}

}
