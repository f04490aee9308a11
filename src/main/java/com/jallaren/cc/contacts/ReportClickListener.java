/*
 * Click handler that opens a contact search for the stranger screen's number through
 * CommonHelper.openContactSearchByPhone, then closes the details screen.
 */
package com.jallaren.cc.contacts;

import android.view.View;

import com.jallaren.cc.common.CommonHelper;

class ReportClickListener implements View.OnClickListener {
    final StrangerDetailsActivity activity;
    ReportClickListener(StrangerDetailsActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        CommonHelper.openContactSearchByPhone(activity, activity.number);
        activity.finish();
    }
}
