package com.jallaren.cc.contacts;

import android.view.View;

class HideViewRunnable implements Runnable {
    final ContactsListActivity activity;

    HideViewRunnable(ContactsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The view keeps its space but is not drawn.
        this.activity.charViewText.setVisibility(View.INVISIBLE);
    }
}
