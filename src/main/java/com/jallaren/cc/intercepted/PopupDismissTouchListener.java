/*
 * Dismisses the filter popup on a touch outside it and consumes that event; other touches return
 * false, so normal handling continues.
 */
package com.jallaren.cc.intercepted;

import android.view.MotionEvent;
import android.view.View;

class PopupDismissTouchListener implements View.OnTouchListener{
    final InterceptedRecords records;
    PopupDismissTouchListener(InterceptedRecords id){
        this.records=id;
    }

		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                records.filterPopup.dismiss();
				return true;
			}
			return false;
		}

}
