/*
 * Button handler with an empty body, for a dialog button that needs a listener but no action of
 * its own.
 */
package com.jallaren.cc.vip;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {

    final VipActivity activity;

    NoOpClickListener(VipActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        // no op
    }

}
