/*
 * Handles the add button of ImportContactList. With no row checked it only shows the empty toast.
 * Otherwise it shows dialog 1 first and then starts the list's worker.
 */
package com.jallaren.callcontrol;

import android.view.View;

/**
 * 带入 ImportContactList
 */
class ImportButtonClickListener implements View.OnClickListener {

    ImportContactList list;

    ImportButtonClickListener(ImportContactList importContactList){
        list=importContactList;
    }

    public void onClick(View v) {
        if (list.noneChecked()) {
            list.showEmptyToast();
        } else {
            list.showDialog(1);
            list.worker.start();
        }
    }
}
