/*
 * Advances the shared static progress bar by one every intervalMillis on a new thread and reports
 * each value to the activity's handler. It stops when the bar equals targetProgress, reaches 100,
 * or the stop flag is set. Call the setters before start to change the 100 ms default interval or
 * the target of 90.
 */
package com.jallaren.callcontrol;

class ProgressUpdateThread implements Runnable {
    private int intervalMillis;
    final ResourceUpdateActivity activity;
    private boolean stopped;
    private int targetProgress;

    ProgressUpdateThread(ResourceUpdateActivity resourceUpdateActivity) {
        activity = resourceUpdateActivity;
        stopped = false;
        intervalMillis = 100;
        targetProgress = 90;
    }

    public void start() {
        new Thread(this).start();
    }

    public void setIntervalMillis(int i) {
        intervalMillis = i;
    }

    public void setStopped(boolean z) {
        stopped = z;
    }

    public void setTargetProgress(int i) {
        targetProgress = i;
    }

    @Override
    public void run() {
        while (true) {
            try {
                Thread.sleep((long) intervalMillis);
                // stopped is checked only after a sleep completes, so an interrupted sleep skips
                // the check for that round.
                if (stopped) {
                    return;
                }
            } catch (InterruptedException e2) {
                e2.printStackTrace();
            }
            // Keep waiting until the progress bar exists
            if (ResourceUpdateActivity.progressBar != null) {
                ResourceUpdateActivity.progressBar.incrementProgressBy(1);
                // The message has what 400, arg1 payRequestCode, arg2 2, and obj the progress
                // after the increment.
                activity.handler.sendMessage(activity.handler.obtainMessage(400, activity.payRequestCode, 2, Integer.valueOf(ResourceUpdateActivity.progressBar.getProgress())));
                // With the defaults, a bar at 0 reaches 90 after 90 ticks, about 9 s. A bar
                // already past the target never equals it and runs on to 100.
                if (ResourceUpdateActivity.progressBar.getProgress() == targetProgress || ResourceUpdateActivity.progressBar.getProgress() >= 100) {
                    return;
                }
            }
        }
    }
}
