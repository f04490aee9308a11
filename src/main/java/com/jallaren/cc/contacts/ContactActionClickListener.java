/*
 * Click handler on the stranger details screen that hands the screen's number to
 * ApnHelper.dialNumber and leaves the screen open.
 */
package com.jallaren.cc.contacts;

import android.view.View;

import com.jallaren.ApnHelper;

class ContactActionClickListener implements View.OnClickListener {
    final StrangerDetailsActivity activity;
    ContactActionClickListener(StrangerDetailsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        ApnHelper.dialNumber(activity, activity.number);
    }
}
