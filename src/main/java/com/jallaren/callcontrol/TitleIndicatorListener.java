package com.jallaren.callcontrol;

import com.jallaren.viewflow.OnPageChangeListener;

class TitleIndicatorListener implements OnPageChangeListener {
    final MyManager manager;

    TitleIndicatorListener(MyManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPageChanged(int position) {
        // The flow already holds the new position as its selected page; the manager is told.
        manager.onPageChanged(position);

    }
}
