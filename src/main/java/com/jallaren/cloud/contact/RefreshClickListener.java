package com.jallaren.cloud.contact;

import android.os.Message;
import android.view.View;

import com.jallaren.LogUtil;

/**
 * Click listener that refreshes the last backup time and cancels the running sync
 * 
 */
class RefreshClickListener implements View.OnClickListener
{
    // fields ------------------------------------------------------------------
    final ContactSyncInterface owner;

    // setup & clean up --------------------------------------------------------
    RefreshClickListener(ContactSyncInterface owner)
    {
        this.owner = owner;
    }

    // implementing interface OnClickListener ----------------------------------
    public void onClick(View v)
    {
        // The backup time is refreshed before the sync task is cancelled, and then arg1 35 is
        // posted to the owner's handler.
        owner.refreshLastBackupTime();
        LogUtil.debug("flag=" + owner.backupStyle);
        owner.syncTask.release();
        Message message = new Message();
        message.arg1 = 35;
        owner.handler.sendMessage(message);
    }
}
