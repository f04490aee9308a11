/*
 * Dialog click handler whose only effect is to call the owner's initBottomViews, whatever button
 * index is passed.
 */
package com.jallaren.cc.communi;

import android.content.DialogInterface;

class ExecuteClickListener implements DialogInterface.OnClickListener {
    final CommunicationRecords owner;

    ExecuteClickListener(CommunicationRecords owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.initBottomViews();
    }
}
