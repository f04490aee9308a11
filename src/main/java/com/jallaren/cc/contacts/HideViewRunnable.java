package com.jallaren.cc.contacts;

class HideViewRunnable implements Runnable {
    final ContactsListActivity activity;

    HideViewRunnable(ContactsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 4 is View.INVISIBLE, so the view keeps its space but is not drawn.
        this.activity.charViewText.setVisibility(4);
    }
}
