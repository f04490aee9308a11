/*
 * Click handler that ignores the view and calls submitUsername on the owning ContactNetworkUsrEx.
 */
package com.jallaren.cloud.contact;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final ContactNetworkUsrEx owner;

    CancelClickListener(ContactNetworkUsrEx contactNetworkUsrEx) {
        this.owner = contactNetworkUsrEx;
    }

    @Override
    public void onClick(View view) {
        this.owner.submitUsername();
    }
}
