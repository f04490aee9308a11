/*
 * Counts the problem total up on the UI. After waiting 500 ms, it posts one ProblemCountTask for
 * each value from 0 to problemCount inclusive, 300 ms apart. If the page becomes inactive, it
 * posts a reset task and stops.
 */
package com.jallaren.callcontrol;

class DelayedUiUpdateRunnable implements Runnable {
    final StewardReportPage parent;

    DelayedUiUpdateRunnable(StewardReportPage stewardReportPage) {
        parent = stewardReportPage;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        int i = 0;
        // With problemCount 3, the values 0, 1, 2 and 3 are posted, taking about 1.7 s in all.
        while (i <= parent.problemCount) {
            if (StewardReportPage.isActive) {
                try {
                    Thread.sleep(300);
                    parent.activity.runOnUiThread(new ProblemCountTask(this, i));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                i++;
            } else {
                try {
                    parent.activity.runOnUiThread(new ProblemCountResetTask(this));
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            }
        }
    }
}
