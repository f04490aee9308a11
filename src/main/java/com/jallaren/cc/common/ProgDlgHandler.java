/*
 * Dispatches progress-dialog messages for a ProgDlgActivity by msg.what. Codes 41, 43, 44 and 45
 * handle the spinner dialog; 46, 10, 47, 8, 15, 6009 and 16 handle the text progress dialog; 12
 * goes to the activity's handleExtraMessage. Most cases act only while the activity's isActive
 * flag is set and the dialog field is non-null. They read or clear the activity's shared text and
 * dialog fields directly.
 */
package com.jallaren.cc.common;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jallaren.LogUtil;
import com.jallaren.callcontrol.R;

/**
 * 有关着progressDialog一些通用的定义
 */
class ProgDlgHandler extends Handler {

	final ProgDlgActivity activity;

	ProgDlgHandler(ProgDlgActivity activity) {

		this.activity = activity;
	}

	public void handleMessage(Message msg) {

		switch (msg.what) {
		
		case 12: // extra message for the activity
			activity.handleExtraMessage(msg);
			break;
		case 45: // progress dialog stopped
			activity.onStopDialog();
			break;
		case 41: // show progress dialog
			if (activity.isActive) {
				activity.onPrepareDialog();
				activity.progressDialog.show();
			}
			break;
		case 43: // set progress dialog message
			if (activity.isActive && (null != activity.progressDialog)) {
				if (null != msg.obj) {
					// A null obj keeps the previous text, so message 43 with no object re-applies
					// lastMessage.
					activity.lastMessage = (String) msg.obj;
				}

				activity.progressDialog.setMessage(activity.lastMessage);
			}
			break;
		case 44: // destroy progress dialog
			if (activity.isActive && (null != activity.progressDialog)) {
				
				activity.progressDialog.dismiss();
				// Clearing the field turns later messages for this dialog into no-ops until a new
				// dialog is assigned.
				activity.progressDialog = null;
			}
			// onDialogDismissed runs even when no dialog was present, as long as the activity is
			// active.
			if (activity.isActive) {
				activity.onDialogDismissed();
			}
			break;

		case 46: // show text progress dialog
			if (activity.isActive && (null != activity.textProgressDialog)) {
				activity.onPrepareDialog();
				activity.textProgressDialog.show();
			}
			break;
		case 10: // destroy text progress dialog
			if (activity.isActive && (null != activity.textProgressDialog)) {
				activity.primaryText = "";
				activity.textProgressDialog.setLeftText(activity.primaryText);
				activity.secondaryText = "";
				activity.textProgressDialog.setRightText(activity.secondaryText);
				LogUtil.debug("*****1111*");
				activity.textProgressDialog.dismiss();
				activity.textProgressDialog = null;
			}
			// Unlike message 44, this hook runs whether or not the activity is active.
			activity.onDialogDismissed();
			break;
		case 47: // reset text progress dialog
			if (activity.isActive && (null != activity.textProgressDialog)) {
				activity.textProgressDialog.setMax(100);
				activity.textProgressDialog.setProgress(0);
				activity.primaryText = "";
				activity.textProgressDialog.setLeftText(activity.primaryText);
				activity.secondaryText = "";
				activity.textProgressDialog.setRightText(activity.secondaryText);
			}
			break;
		// Example: arg1 = 250 sets the bar to 0 of 250. Stored texts are re-applied only if
		// non-empty, so an empty text never clears a label.
		case 8: // new maximum, progress back to 0
			if (activity.isActive && (null != activity.textProgressDialog)) {
				activity.textProgressDialog.setMax(msg.arg1);
				activity.textProgressDialog.setProgress(0);
				if (!TextUtils.isEmpty(activity.primaryText)) {
					activity.textProgressDialog.setLeftText(activity.primaryText);
				}
				if (!TextUtils.isEmpty(activity.secondaryText)) {
					activity.textProgressDialog.setRightText(activity.secondaryText);
				}
			}
			break;
		case 15: // new maximum and progress
			if (activity.isActive && (null != activity.textProgressDialog)) {
				activity.textProgressDialog.setMax(msg.arg1);
				// arg1 is the maximum and arg2 the current value, so arg1 = 100 and arg2 = 40 show
				// the bar at 40 of 100.
				activity.textProgressDialog.setProgress(msg.arg2);
				if (!TextUtils.isEmpty(activity.primaryText)) {
					activity.textProgressDialog.setLeftText(activity.primaryText);
				}
				if (!TextUtils.isEmpty(activity.secondaryText)) {
					activity.textProgressDialog.setRightText(activity.secondaryText);
				}
			}
			break;
		case 6009: // new progress
			if (activity.isActive && (null != activity.textProgressDialog)) {
				activity.textProgressDialog.setProgress(msg.arg1);
				if (!TextUtils.isEmpty(activity.primaryText)) {
					activity.textProgressDialog.setLeftText(activity.primaryText);
				}
				if (!TextUtils.isEmpty(activity.secondaryText)) {
					activity.textProgressDialog.setRightText(activity.secondaryText);
				}
			}
			break;
		case 16: // second restore stage
			if (activity.isActive && (null != activity.textProgressDialog)) {
				// obj must be a Boolean; false switches the notice to the
				// text_restoring_blackwhite string before the bar resets to 0 of arg1.
				if(!(Boolean)msg.obj){
					activity.textProgressDialog.noticeText.setText(R.string.text_restoring_blackwhite);
				}
				activity.textProgressDialog.setMax(msg.arg1);
				activity.textProgressDialog.setProgress(0);
				if (!TextUtils.isEmpty(activity.primaryText)) {
					activity.textProgressDialog.setLeftText(activity.primaryText);
				}
				if (!TextUtils.isEmpty(activity.secondaryText)) {
					activity.textProgressDialog.setRightText(activity.secondaryText);
				}
			}
			break;
		

		default:
			break;

		}

		// Every message, handled or not, also reaches Handler's default handling.
		super.handleMessage(msg);
	}
}
