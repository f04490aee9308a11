/*
 * On accept, turns off the first-page flag that DialogQueue checks before queuing the disclaimer.
 * It then marks the service's first run, opens MyManager and closes the disclaimer.
 */
package com.jallaren.callcontrol;

import android.content.Intent;
import android.view.View;

class DisclaimerAcceptListener implements View.OnClickListener {
    final Disclaimer activity;

    DisclaimerAcceptListener(Disclaimer disclaimer) {
        activity = disclaimer;
    }

    @Override
    public void onClick(View view) {
        activity.preferences.setShowFirstPage(false);
        activity.preferences.setIsServiceFirstRun(true);
        activity.startActivity(new Intent(activity, MyManager.class));
        activity.finish();
    }
}
