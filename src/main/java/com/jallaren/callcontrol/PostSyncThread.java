/*
 * Filters spam SMS on its own thread, then clears the page's isBusy flag and sets cleanCancelled
 * once filtering returns.
 */
package com.jallaren.callcontrol;

class PostSyncThread extends Thread {
    final StewardReportPage parent;

    PostSyncThread(StewardReportPage stewardReportPage) {
        parent = stewardReportPage;
    }

    @Override
    public void run() {
        // Thread.run with no target Runnable does nothing.
        super.run();
        parent.filterSpamSms();
        parent.isBusy = false;
        parent.cleanCancelled = true;
    }
}
