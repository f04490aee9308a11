/*
 * Click handler that ignores the view and calls createTryLaterDialog on the owning
 * ContactNetworkUsrEx.
 */
package com.jallaren.cloud.contact;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final ContactNetworkUsrEx owner;

    SubmitClickListener(ContactNetworkUsrEx contactNetworkUsrEx) {
        this.owner = contactNetworkUsrEx;
    }

    @Override
    public void onClick(View arg0) {
        this.owner.createTryLaterDialog();
    }
}
