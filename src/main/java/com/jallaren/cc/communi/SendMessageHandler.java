package com.jallaren.cc.communi;

import android.os.Handler;
import android.os.Message;

import com.jallaren.cc.common.CommonHelper;

/**
 * Results of the compose screen. 2: sent to several recipients, or failed; 3: sent to one
 * recipient, obj the number and arg2 the hash of Boolean.TRUE when the number is a private or
 * intercepted one kept in the app's own store; 4: the signature was saved.
 */
class SendMessageHandler extends Handler {

	final SendMessageActivity activity;

	SendMessageHandler(SendMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			dismissProgress();
			activity.clearInputs();
			activity.finish();
			break;
		case 3:
			dismissProgress();
			activity.clearInputs();
			// A public number's conversation lives in the system store, so it is opened there.
			if (msg.arg2 == Boolean.FALSE.hashCode() && msg.obj != null) {
				CommonHelper.openContactRecord(activity, msg.obj.toString());
			}
			activity.finish();
			break;
		case 4:
			activity.applySignature();
			break;
		default:
			break;
		}
	}

	private void dismissProgress() {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
	}
}
