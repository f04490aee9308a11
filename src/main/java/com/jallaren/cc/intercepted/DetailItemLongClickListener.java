/*
 * Routes a long press on a list row to detail.onLongClick with the visible part of the row: the
 * call view when the SMS view is gone, otherwise the sms_top view.
 */
package com.jallaren.cc.intercepted;

import android.view.View;
import android.widget.AdapterView;

import com.jallaren.callcontrol.R;

class DetailItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final InterceptRecordDetail detail;

    DetailItemLongClickListener(InterceptRecordDetail detail) {
        this.detail = detail;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        View smsView = view.findViewById(R.id.sms_view);
        View callView = view.findViewById(R.id.call_view);
        if (smsView.getVisibility() == View.GONE) {
            detail.onLongClick(callView);
        } else {
            View body = view.findViewById(R.id.sms_top);
            detail.onLongClick(body);
        }

        // Returning true consumes the long press, so the list does not treat it as handled
        // elsewhere.
        return true;
    }
}
