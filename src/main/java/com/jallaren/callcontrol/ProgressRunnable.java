/*
 * Advances AppUpdateActivity.progressBar one step at a time on its own thread, started by
 * startProgress. Each pass sleeps sleepInterval ms, adds 1 and sends message 400 with updateType,
 * 2 and the new progress to the activity handler. The loop ends on stopped, on reaching
 * targetProgress exactly, or at 100.
 */
package com.jallaren.callcontrol;

class ProgressRunnable implements Runnable
{
    final AppUpdateActivity activity;
    private boolean stopped;
    private int sleepInterval;
    private int targetProgress;

    ProgressRunnable(AppUpdateActivity appupdateactivity)
    {
        activity = appupdateactivity;
        stopped = false;
        sleepInterval = 100;
        targetProgress = 90;
    }

    public void startProgress()
    {
        (new Thread(this)).start();
    }

    public void setSleepInterval(int i)
    {
        sleepInterval = i;
    }

    public void setStopped(boolean flag)
    {
        stopped = flag;
    }

    public void setTargetProgress(int i)
    {
        targetProgress = i;
    }

    public void run()
    {
        do
        {
            try
            {
                Thread.sleep(sleepInterval);
                // stopped is checked only after each sleep, so a stop takes effect up to one
                // interval later.
                if(stopped)
                    break;
            }
            catch(InterruptedException interruptedexception)
            {
                // After an interrupt the loop does not stop; it goes on to increment the bar as
                // usual.
                interruptedexception.printStackTrace();
            }
            // While no progress bar exists, the loop keeps sleeping and checking stopped without
            // sending anything.
            if(AppUpdateActivity.progressBar == null)
                continue;
            AppUpdateActivity.progressBar.incrementProgressBy(1);
            activity.handler.sendMessage(activity.handler.obtainMessage(400, AppUpdateActivity.updateType, 2, Integer.valueOf(AppUpdateActivity.progressBar.getProgress())));
            // With the defaults of 100 ms and a target of 90, the bar climbs from 0 to 90 in about
            // nine seconds. A bar already past the target stops at 100 instead.
            if(AppUpdateActivity.progressBar.getProgress() == targetProgress)
                break;
            if(AppUpdateActivity.progressBar.getProgress() >= 100)
                break;
        } while(true);
    }
}
