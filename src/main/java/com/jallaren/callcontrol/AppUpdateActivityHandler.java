package com.jallaren.callcontrol;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.jallaren.ApnHelper;
import com.jallaren.StyleEntry;
import com.jallaren.cc.config.Preferences;

import java.util.Vector;

/**
 * Answers of the update transaction and of sendRemindToHandler, all as what 400 with the
 * sub-action in arg2: 0 and 6001 carry a Vector of HTML texts, 2 the download progress in percent,
 * 404 the StyleEntry describing the update, 403 the end of the task. What 2323 means no network.
 * Nothing is handled once the activity is destroyed.
 */
class AppUpdateActivityHandler extends Handler {
	final AppUpdateActivity activity;

	AppUpdateActivityHandler(AppUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (activity.destroyed) {
			return;
		}
		if (msg.what == 400) {
			AppUpdateActivity.updateType = msg.arg1;
			switch (msg.arg2) {
			case 0:
			case 6001: {
				// The texts are shown one dialog at a time; the last one finishes the activity.
				Vector list = (Vector) msg.obj;
				Vector captions = new Vector();
				for (int i = 0; i < list.size(); i++) {
					captions.add(Html.fromHtml((String) list.get(i)));
				}
				activity.removeDialog(1);
				activity.showRemindDialog(captions, 0);
				break;
			}
			case 2:
				AppUpdateActivity.downloadProgress = ((Integer) msg.obj).intValue();
				activity.showNotification(AppUpdateActivity.downloadProgress, R.drawable.icon,
						activity.getString(R.string.download_percent));
				// At 0% the wait dialog gives way to the progress dialog and a progress thread
				// starts; the thread's own what 400 / arg2 2 messages come back here.
				if (AppUpdateActivity.downloadProgress == 0) {
					activity.removeDialog(1);
					activity.showDialog(4);
					activity.updateTask = new ProgressRunnable(activity);
					activity.updateTask.startProgress();
				} else if (AppUpdateActivity.downloadProgress == 100) {
					// A bar still short of 100 is sped up to the end first; once it shows 100 the
					// download goes to the installer and the flow ends.
					if (AppUpdateActivity.progressBar.getProgress() < 100) {
						activity.updateTask.setSleepInterval(5);
						activity.updateTask.setTargetProgress(100);
						// The thread stopped at 90, its first target, so it must be started again.
						if (AppUpdateActivity.progressBar.getProgress() == 90) {
							activity.updateTask.startProgress();
						}
					} else {
						activity.removeDialog(4);
						AppUpdateActivity.downloadStarted = false;
						ApnHelper.installApk(activity, activity.getFileStreamPath(new Preferences().getUpdateAppFileName()).getPath());
						activity.finishUpdate();
					}
				} else {
					AppUpdateActivity.percentView.setText(AppUpdateActivity.downloadProgress + "%");
				}
				break;
			case 404:
				// The transaction now waits for the user's answer in dialog 11.
				AppUpdateActivity.updateInfo = (StyleEntry) msg.obj;
				activity.removeDialog(1);
				activity.showDialog(11);
				break;
			case 403:
				activity.removeDialog(10);
				break;
			default:
				break;
			}
		} else if (msg.what == 2323) {
			activity.removeDialog(1);
			activity.showDialog(6);
		}
	}
}
