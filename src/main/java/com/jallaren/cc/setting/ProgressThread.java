/*
 * Background runnable that advances MoreActivity's progress bar one step per sleep interval and
 * reports each new value to the activity's handler as message 400, with updateType and 2 as its
 * int arguments and the progress as its object. startProgress runs it on a new thread, and it ends
 * when stopped is set, when the bar exactly reaches targetProgress, or at 100 or above.
 */
package com.jallaren.cc.setting;

/**
 * sub thread to deal the progress of bar
 * 
 */
class ProgressThread implements Runnable {
    final MoreActivity activity;
    private volatile boolean stopped = false;
    private int delay = 100;
    private int targetProgress = 90;

    ProgressThread(MoreActivity activity) {
        this.activity = activity;
    }

    public void startProgress() {
        new Thread(this).start();
    }

    public void setDelay(int loopDelay) {
        delay = loopDelay;
    }

    public void setStopped(boolean isStop) {
        stopped = isStop;
    }

    public void setTargetProgress(int progress) {
        targetProgress = progress;
    }

    @Override
    public void run() {

        while (true) {
            try {
                Thread.sleep(delay);
                // Checked only after each sleep, so a stop takes effect up to one delay later; an
                // interrupt is printed and does not end the loop.
                if (stopped) {
                    break;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (activity.progressBar == null) {
                continue;
            }

            activity.progressBar.incrementProgressBy(1);

            // Refresh ui
            activity.handler.sendMessage(
                    activity.handler.obtainMessage(
                            400,
                            activity.updateType,
                            2,
                            activity.progressBar.getProgress()));

            // The target must be hit exactly: with target 90 and the bar already at 95, the loop
            // keeps going until 100.
            if (activity.progressBar.getProgress() == targetProgress || activity.progressBar.getProgress() >= 100) {
                break;
            }
        }
    }
}
