/*
 * Item click listener whose callback is empty, so tapping a row of the detail list does nothing.
 */
package com.jallaren.cc.intercepted;

import android.view.View;
import android.widget.AdapterView;

class EmptyItemClickListener implements AdapterView.OnItemClickListener {

    final InterceptRecordDetail detail;

    EmptyItemClickListener(InterceptRecordDetail detail) {
        this.detail = detail;
    }


    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

    }
}
