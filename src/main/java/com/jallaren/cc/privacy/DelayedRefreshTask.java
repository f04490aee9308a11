/*
 * Timer task that dismisses the owning popup when it fires; run is called on the Timer's own
 * thread.
 */
package com.jallaren.cc.privacy;

import java.util.TimerTask;

class DelayedRefreshTask extends TimerTask {
    final PrivacyPopupWindow owner;

    DelayedRefreshTask(PrivacyPopupWindow owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.dismiss();
    }
}
