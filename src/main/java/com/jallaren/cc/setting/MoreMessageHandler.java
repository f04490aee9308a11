/*
 * Main-thread handler for the More screen that turns network and download messages into dialogs,
 * progress updates and stored reminders. Message 303 shows dialog 1, 2323 swaps dialog 1 for
 * dialog 1100, and 400 carries the main work: arg1 is saved as updateType, arg2 picks the kind of
 * reply, and obj holds its payload. In the 303 reply and the 0 and 2 branches, dialogs are shown
 * only while MoreActivity.resumed is true, while removals happen regardless. Counts of 0 and 100
 * start and finish a ProgressThread kept in updateState, which UpdateDeferClickListener can stop.
 */
package com.jallaren.cc.setting;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;

import com.jallaren.ApnHelper;
import com.jallaren.LogUtil;
import com.jallaren.StyleEntry;
import com.jallaren.callcontrol.R;

import java.util.Vector;

class MoreMessageHandler extends Handler {

    final MoreActivity activity;

    MoreMessageHandler(MoreActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 303:
                if (MoreActivity.resumed) {
                    activity.showDialog(1);
                }
                break;
            case 400:
                // Saved before the inner switch so that the 2 and 403 branches can compare it with
                // 4100.
                activity.updateType = msg.arg1;
                switch (msg.arg2) {
                    case 0:
                        LogUtil.errorWithTrace(new Exception(), " normal msg ");
                        activity.removeDialog(1);
                        activity.removeDialog(2);

                        // Here obj must be a Vector of HTML strings.
                        Vector orderVector = (Vector) msg.obj;
                        // Once a reminder has been shown, a reply whose first item equals the
                        // SEND_RECEIVE_ERROR string is dropped without showing anything.
                        if (activity.remindShown) {
                            if (activity.getString(R.string.SEND_RECEIVE_ERROR).equals(orderVector.get(0))) {
                                break;
                            }
                        }
                        Vector parseVector = new Vector();
                        // Each string is parsed with Html.fromHtml so the reminder dialogs show
                        // styled text, in the same order as received.
                        for (int i = 0; i < orderVector.size(); i++) {
                            Spanned sp = Html.fromHtml((String) orderVector.get(i));
                            parseVector.add(sp);
                        }
                        activity.removeDialog(4);
                        if (MoreActivity.resumed) {
                            activity.showRemindDialog(parseVector, 0);
                        }
                        break;
                    case 2:
                        // In this branch obj is an Integer count: 0 starts the progress thread,
                        // 100 finishes it, and any other value is shown as text.
                        MoreActivity.unusedCount = (Integer) msg.obj;
                        if (MoreActivity.unusedCount == 0) {
                            activity.removeDialog(1);
                            if (MoreActivity.resumed) {
                                activity.showDialog(4);
                            }
                            // Each count of 0 replaces any earlier ProgressThread with a fresh
                            // one; for updateType 4100 its delay is set to 500 before
                            // startProgress.
                            activity.updateState = new ProgressThread(activity);
                            if (activity.updateType == 4100) {
                                activity.updateState.setDelay(500);
                            }
                            activity.updateState.startProgress();
                        } else if (MoreActivity.unusedCount == 100) {
                            // The 100 branch relies on updateState from an earlier 0 message. If
                            // the bar is behind, it is driven to 100 with delay 5, and
                            // startProgress is called again only when the bar stands at exactly
                            // 90. A full bar removes dialog 4 and hands the download to the
                            // installer.
                            if (activity.progressBar.getProgress() < 100) {
                                activity.updateState.setDelay(5);
                                activity.updateState.setTargetProgress(100);
                                if (activity.progressBar.getProgress() == 90) {
                                    activity.updateState.startProgress();
                                }
                            } else {
                                activity.removeDialog(4);
                                ApnHelper.installApk(activity, activity.getFileStreamPath(activity.preferences.getUpdateAppFileName()).getPath());
                            }
                        } else {
                            // For example, a count of 42 shows "42%" and "42/100".
                            MoreActivity.percentView.setText(MoreActivity.unusedCount + "%");
                            MoreActivity.scaleView.setText(MoreActivity.unusedCount + "/100");
                        }
                        break;

                    case 4:
                        // obj is a Vector of strings or null; the strings are stored from last to
                        // first, so for [a, b, c], c is created first and a last.
                        Vector v = (Vector) msg.obj;
                        if (v != null) {
                            for (int i = v.size() - 1; i >= 0; i--) {
                                activity.smsDb.createRemindMsg((String) v.elementAt(i));
                            }
                        }

                        break;
                    case 403:
                        // A 403 reply removes dialog 10 only when the saved updateType is 4100.
                        if (activity.updateType == 4100)
                            activity.removeDialog(10);
                        break;
                    case 404:
                        // When the client-remind flag is set, the reply is passed over and
                        // netManager moves on; otherwise dialog 1 is removed and the StyleEntry in
                        // obj decides what follows.
                        if (activity.preferences.getIsClientRemindAppUpdate()) {
                            activity.netManager.next();
                        } else {
                            activity.removeDialog(1);
                            activity.updateInfo = (StyleEntry) msg.obj;
                            // A non-null tag shows dialog 11. Without a tag, values or a name send
                            // the collected messages through the reminder chain. With none of
                            // these, or a null entry, the request at lastUpdateTime is cancelled.
                            if (null != activity.updateInfo && activity.updateInfo.tag != null) {
                                activity.showDialog(11);
                            } else if (null != activity.updateInfo
                                    && (activity.updateInfo.values != null || activity.updateInfo.name != null)) {
                                activity.showRemindDialogThenNext(activity.collectAdMessages(), 0, true);
                            } else {
                                activity.netManager.cancel(activity.lastUpdateTime);
                            }
                        }
                        break;
                }
                break;
            case 2323:
                // Dialog 1100 is later removed by RemoveProgressDialogListener.
                activity.removeDialog(1);
                activity.showDialog(1100);
                break;
        }
    }

}
