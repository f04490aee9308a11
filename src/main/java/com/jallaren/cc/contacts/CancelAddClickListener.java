/*
 * Click handler for the quick-add contact screen that closes it without calling its save path.
 */
package com.jallaren.cc.contacts;

import android.view.View;

class CancelAddClickListener implements View.OnClickListener {
    final QuickAddContact activity;
    CancelAddClickListener(QuickAddContact activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
