/*
 * View click handler that checks the preferences for a first visit. On the first visit it shows
 * the first-tip dialog instead of opening InterceptedRecords; otherwise it starts that activity
 * directly.
 */
package com.jallaren.cc.communi;

import android.content.Intent;
import android.view.View;

import com.jallaren.cc.intercepted.InterceptedRecords;

/**
 * Implement click feedback of intercepted records view.
 */
class InterceptedRecordsClickListener implements View.OnClickListener {
    final CommunicationRecords owner;

    InterceptedRecordsClickListener(CommunicationRecords owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.preferences.isFirstShowInterceptedRecords()) {
            owner.showFirstTipDialog();
            // Returning here means a first-visit click shows only the tip.
            return;
        }
        owner.context.startActivity(new Intent(owner.context,
                InterceptedRecords.class));
    }
}
