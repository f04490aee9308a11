/*
 * View click handler that opens MoreActivity for a result using request code 99. The owner's
 * activity receives the outcome in its result callback under that code.
 */
package com.jallaren.cc.communi;

import android.content.Intent;
import android.view.View;

import com.jallaren.cc.setting.MoreActivity;

/**
 * Implement click feedback of More setting view.
 */
class MoreSettingsClickListener implements View.OnClickListener {
    final CommunicationRecords owner;

    MoreSettingsClickListener(CommunicationRecords owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.startActivityForResult(new Intent(owner.context,
                MoreActivity.class), 99);
    }
}
