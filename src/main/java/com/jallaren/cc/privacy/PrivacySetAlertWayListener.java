/*
 * Saves the alert option picked in the call or SMS alert list and closes that dialog. It also
 * keeps the alert words preference in the category only while at least one of the two alert ways
 * differs from 2.
 */
package com.jallaren.cc.privacy;

import android.view.View;
import android.widget.AdapterView;

class PrivacySetAlertWayListener implements AdapterView.OnItemClickListener {

    final PrivacySetActivity activity;
    final int alertType;

    PrivacySetAlertWayListener(PrivacySetActivity activity, int alertType) {
        this.activity = activity;
        this.alertType = alertType;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // alertType 1 means the call alert list, which closes dialog 5. Any other value is treated
        // as the SMS list, which closes dialog 6.
        if (alertType == 1) {
            activity.preferences.setCallAlertWay(position);
            // The check reads both stored values after saving. For example, choosing 2 for calls
            // while SMS is already 2 removes the alert words preference, and choosing 0 adds it
            // back.
            if (activity.preferences.getSMSAlertWay() == 2 && activity.preferences.getCallAlertWay() == 2) {
                activity.alertCategory.removePreference(activity.alertWordsPref);
            } else {
                activity.alertCategory.addPreference(activity.alertWordsPref);
            }
            activity.callAlertPref.setSummary(activity.alertLevelText(position));
            activity.removeDialog(5);
        } else {
            // In this branch the summary is set before the value is saved, the reverse of the call
            // branch. Both end with the same stored state.
            activity.smsAlertPref.setSummary(activity.alertLevelText(position));
            activity.preferences.setSMSAlertWay(position);
            if (activity.preferences.getSMSAlertWay() == 2 && activity.preferences.getCallAlertWay() == 2) {
                activity.alertCategory.removePreference(activity.alertWordsPref);
            } else {
                activity.alertCategory.addPreference(activity.alertWordsPref);
            }
            activity.removeDialog(6);
        }
    }
}
