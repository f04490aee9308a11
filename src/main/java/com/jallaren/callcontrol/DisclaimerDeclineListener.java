/*
 * On decline, returns result code 0 (RESULT_CANCELED) with no data and closes. The first-page flag
 * is left as it was.
 */
package com.jallaren.callcontrol;

import android.view.View;

class DisclaimerDeclineListener implements View.OnClickListener {
    final Disclaimer activity;

    DisclaimerDeclineListener(Disclaimer disclaimer) {
        activity = disclaimer;
    }

    @Override
    public void onClick(View view) {
        activity.setResult(0, null);
        activity.finish();
    }
}
