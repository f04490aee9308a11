/*
 * Click handler that dials the detail screen's current phoneNumber through ApnHelper.dialNumber
 * with the activity's appContext.
 */
package com.jallaren.cc.intercepted;

import android.view.View;

import com.jallaren.ApnHelper;

class CallNumberClickListener implements View.OnClickListener {

    final InterceptRecordDetail detail;

    CallNumberClickListener(InterceptRecordDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View view) {
        ApnHelper.dialNumber(detail.appContext, detail.phoneNumber);
    }
}
