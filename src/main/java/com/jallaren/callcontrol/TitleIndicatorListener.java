package com.jallaren.callcontrol;

import com.jallaren.viewflow.OnPageChangeListener;

class TitleIndicatorListener implements OnPageChangeListener {
    final MyManager manager;

    TitleIndicatorListener(MyManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPageChanged(int position) {
        // The new position goes into pageState before updatePage is called with it.
        manager.pageState.setCurrent(position);
        manager.updatePage(position);

    }
}
