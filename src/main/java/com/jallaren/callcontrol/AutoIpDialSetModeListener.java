package com.jallaren.callcontrol;

import android.content.DialogInterface;

/**
 * Mode chosen in AutoIpDialSetActivity: 0 by region, 1 all calls, 2 off. The mode is stored in
 * both preference stores before the next step of the chain opens.
 */
class AutoIpDialSetModeListener implements DialogInterface.OnClickListener {
    final AutoIpDialSetActivity activity;

    AutoIpDialSetModeListener(AutoIpDialSetActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.preferences.setAutoIPDialMode(which);
        activity.saveAutoIpDialMode(which);
        dialog.dismiss();
        switch (which) {
        case 0:
            // Without a stored home city the region chooser comes first.
            if (activity.preferences.getLocalCityCode() == null) {
                activity.showRegionChooser();
            } else {
                activity.showIpPrefixChoiceDialog();
            }
            break;
        case 1:
            activity.showIpPrefixChoiceDialog();
            break;
        default:
            activity.finish();
            break;
        }
    }
}
