/*
 * Routes taps on the More screen's list to actions, choosing by the tapped view's id rather than
 * by its position. Ids 2 to 5 first clear the shared itemList and record a timed event with their
 * own code through dataCache, then run their action. Ids 7, 6 and 1 skip that record, and any
 * other id does nothing.
 */
package com.jallaren.cc.setting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MoreMenuItemClickListener implements AdapterView.OnItemClickListener {
    final MoreActivity activity;

    MoreMenuItemClickListener(MoreActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // Each row view must carry one of these ids for its tap to do anything.
        switch (v.getId()) {
            case 7:
                activity.openDialingHelp();
                break;
            case 2:
                activity.itemList.clear();
                activity.dataCache.addTimedEvent(111, activity.itemList);
                activity.recommendFriend();
                break;
            case 3:
                activity.itemList.clear();
                activity.dataCache.addTimedEvent(112, activity.itemList);
                activity.preferences.setAutoUpdateSoftwareType(1);
                // Clearing the client-remind flag here makes a later 404 reply in
                // MoreMessageHandler take the branch that shows the update result instead of only
                // calling next.
                activity.preferences.setIsClientRemindAppUpdate(false);
                // 4100 is the value MoreMessageHandler compares updateType against, both to use a
                // 500 progress delay and to remove dialog 10 on a 403 reply.
                activity.startDownload(4100, activity.handler, false);
                activity.showDialog(1);
                break;
            case 4:
                activity.itemList.clear();
                activity.dataCache.addTimedEvent(114, activity.itemList);
                activity.openFeedback();
                break;
            case 5:
                activity.itemList.clear();
                activity.dataCache.addTimedEvent(116, activity.itemList);
                activity.showServiceInfo();
                break;
            case 6:
                activity.showDialog(20);
                break;
            case 1:
                activity.startActivity(new Intent(activity, SettingActivity.class));
                break;
            default:
        }
    }

}
