/*
 * View click handler that starts SearchSmsActivity, using the owner's activity both to launch it
 * and as the intent's context, with no extras.
 */
package com.jallaren.cc.communi;

import android.content.Intent;
import android.view.View;

import com.jallaren.callcontrol.SearchSmsActivity;

/**
 * Implement click feedback of search view.
 */
class SearchSmsClickListener implements View.OnClickListener {
    final CommunicationRecords owner;

    SearchSmsClickListener(CommunicationRecords owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.startActivity(new Intent(owner.activity,
                SearchSmsActivity.class));
    }
}
