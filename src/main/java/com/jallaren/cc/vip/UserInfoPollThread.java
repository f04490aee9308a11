/*
 * Background thread that polls the user's status: up to count passes, each sending request 4103
 * through vipTransaction and then sleeping intervalSeconds. It stops early once prefs report user
 * level 4 or the shared reader holds a Result of "1". On either exit it clears paypalUrlPending
 * and runs refreshAfterPay on the UI thread.
 */
package com.jallaren.cc.vip;

import android.content.ContentValues;

import com.jallaren.LogUtil;
import com.jallaren.cc.net.account.LoggedXmlReader;

class UserInfoPollThread extends Thread {

    final VipActivity activity;

    final int count, intervalSeconds;

    UserInfoPollThread(VipActivity activity, int count, int intervalSeconds) {
        this.activity = activity;
        this.count = count;
        this.intervalSeconds = intervalSeconds;
    }

    @Override
    public void run() {
        // One reader serves every pass, so a result stored by one request is seen by the next
        // pass's check.
        LoggedXmlReader xmlReader = new LoggedXmlReader(
                new ContentValues());
        for (int i = 0; i < count; i++) {
            LogUtil.errorWithTrace(new Exception(), "getUserInfo Loop : "+i);
            if (activity.prefs.getNewUserLevel() == 4
                    || (xmlReader.getCount("Result") > 0 &&
                            "1".equals(xmlReader.getText("Result")))) {
                LogUtil.errorWithTrace(new Exception(), "getUserInfo mPref.getNewUserLevel():"+activity.prefs.getNewUserLevel());
                break;
            }
            // Not a background request: its end (403) closes dialog 520, which waits on it.
            activity.taskId = activity.vipTransaction.submit(4103,
                    activity.serviceHandler, xmlReader, false);

            try {
                // Seconds become milliseconds; with count 5 and interval 3 there are at most five
                // requests, each followed by 3000 ms of sleep.
                Thread.sleep(intervalSeconds * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
        activity.paypalUrlPending = false;
        // refreshAfterPay changes the screen, so it runs on the UI thread.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                activity.refreshAfterPay();
            }
        });
    }

}
