package com.jallaren.debug;

import android.os.Handler;
import android.os.Message;

/**
 * Shows FileManagerActivity's copy on its progress dialog: message 1 carries the bytes copied so
 * far in arg1, message 2 ends the copy and closes the dialog.
 */
class CopyProgressHandler extends Handler {
	final FileManagerActivity activity;

	CopyProgressHandler(FileManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.copyProgress == null) {
			return;
		}
		switch (msg.what) {
		case 1:
			activity.copyProgress.setProgress(msg.arg1);
			break;
		case 2:
			activity.copyProgress.dismiss();
			break;
		}
	}
}
