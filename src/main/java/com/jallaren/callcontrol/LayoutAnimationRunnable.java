package com.jallaren.callcontrol;

class LayoutAnimationRunnable implements Runnable {
    final StewardReportPage parent;

    LayoutAnimationRunnable(StewardReportPage stewardReportPage) {
        parent = stewardReportPage;
    }

    @Override
    public void run() {
        // Visibility 0 is VISIBLE. The list is shown before its layout animation starts.
        parent.listView.setVisibility(0);
        parent.listView.startLayoutAnimation();
    }
}
