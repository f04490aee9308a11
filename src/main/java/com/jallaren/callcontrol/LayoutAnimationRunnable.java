package com.jallaren.callcontrol;

import android.view.View;

class LayoutAnimationRunnable implements Runnable {
    final StewardReportPage parent;

    LayoutAnimationRunnable(StewardReportPage stewardReportPage) {
        parent = stewardReportPage;
    }

    @Override
    public void run() {
        // The list is shown before its layout animation starts.
        parent.listView.setVisibility(View.VISIBLE);
        parent.listView.startLayoutAnimation();
    }
}
