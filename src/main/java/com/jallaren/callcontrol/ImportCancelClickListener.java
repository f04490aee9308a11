/*
 * Closes ImportContactList when its cancel button is clicked, and does nothing with the checked
 * rows.
 */
package com.jallaren.callcontrol;

import android.view.View;

/**
 * 带入 ImportContactList
 */
class ImportCancelClickListener implements View.OnClickListener {

    ImportContactList list;

    ImportCancelClickListener(ImportContactList importContactList){
        list=importContactList;
    }

    public void onClick(View v) {
        list.finish();
    }
}
