package com.jallaren.callcontrol;

import android.content.DialogInterface;

/**
 * IP prefix chosen in AutoIpDialSetActivity: indexes 0 to 3 are stored as the prefix mode and end
 * the setup; index 4 opens the custom prefix dialog without storing anything.
 */
class AutoIpDialPrefixClickListener implements DialogInterface.OnClickListener {
    final AutoIpDialSetActivity activity;

    AutoIpDialPrefixClickListener(AutoIpDialSetActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case 0:
        case 1:
        case 2:
        case 3:
            activity.preferences.setIPPrefixMode(which);
            dialog.dismiss();
            activity.finish();
            break;
        case 4:
            dialog.dismiss();
            activity.showCustomIpPrefixDialog();
            break;
        default:
            break;
        }
    }
}
