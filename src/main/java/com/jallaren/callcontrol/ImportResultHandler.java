/*
 * On message 1 it removes dialog 1, closes the import screen and toasts the count in arg1 with the
 * list's success string; other messages and group ids show nothing.
 */
package com.jallaren.callcontrol;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ImportResultHandler extends Handler
{
    final ImportCallLogList activity;
    
    ImportResultHandler(ImportCallLogList activity)
    {
        // The no-argument Handler uses the creating thread's looper, so build this on a looper
        // thread such as the UI thread.
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (msg.what == 1)
        {
            activity.removeDialogQuietly(1);
            activity.finish();
            // 11 is the black list group, 32 the white list group
            if (activity.groupId == 11)
            {
                Toast.makeText(activity, activity.getString(R.string.add_black_success,
                        msg.arg1), Toast.LENGTH_SHORT).show();
                return;
            }
            if (activity.groupId == 32)
            {
                Toast.makeText(activity, activity.getString(R.string.add_white_success,
                        msg.arg1), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
