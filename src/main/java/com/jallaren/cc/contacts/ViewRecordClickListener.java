/*
 * Click handler on the stranger details screen that opens SysContactsRecordDetail with the
 * screen's number in the "phone" extra. The details screen stays open underneath.
 */
package com.jallaren.cc.contacts;

import android.content.Intent;
import android.view.View;

import com.jallaren.cc.communi.SysContactsRecordDetail;

class ViewRecordClickListener implements View.OnClickListener {
    final StrangerDetailsActivity activity;
    ViewRecordClickListener(StrangerDetailsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.startActivity(
                new Intent(
                        activity, SysContactsRecordDetail.class)
                        .putExtra("phone", activity.number));
    }
}
