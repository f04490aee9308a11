package com.jallaren.callcontrol;

import android.os.AsyncTask;

import com.jallaren.ApnHelper;
import com.jallaren.LogUtil;
import com.jallaren.cc.db.CallRecord;

/**
 * Clears the selected spam records off the UI thread and shows percent progress in dialog 2.
 */
class SpamSmsClearTask extends AsyncTask<Object, Object, Boolean> {

	final SpamSMSClearActivity activity;
	private int clearMode;

	/**
	 * Mode 0 deletes the messages (countSysSms) and 1 imports them (importSms). Any other value only reports progress.
	 */
	public SpamSmsClearTask(SpamSMSClearActivity activity, int model) {
		this.activity = activity;
		this.clearMode = model;
	}

	@Override
	protected void onPreExecute() {
		activity.showDialog(2);
		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		activity.collectChecked();
		int selectedSize = activity.checkedPositions.size();
		for (int i = 0; i < selectedSize; i++) {
			// checkedPositions holds Integer list positions. Each maps to a CallRecord whose
			// smsId selects the stored SMS.
			long smsId = ((CallRecord) activity.listView.getAdapter()
					.getItem((Integer) activity.checkedPositions.get(i))).smsId;
			LogUtil.debugWithTrace(new Exception(),
					"Clear Spam SMS ,The Phone Number Is  " + smsId);
			switch (clearMode) {
			case 0:
				activity.countSysSms(activity.smsRepository.querySmsById(smsId));
				break;
			case 1:
				SpamSMSClearActivity.importSms(activity, activity.smsRepository.querySmsById(smsId));
				break;
			}
			// Progress is measured against activity.checkedCount; item 5 with a count of 20
			// calls percent(5, 20).
			int progressValue = ApnHelper.percent((i + 1), activity.checkedCount);
			this.publishProgress(progressValue);
		}
		// The filter thread is only notified while it runs. Non-white lists send 3 or 5, the white
		// list 4 or 6, by mode.
		if (SmsFilterThread.running) {
			// 32 is the white list type
			if (activity.listType != 32) {
				switch (clearMode) {
				case 0:
					activity.messageHandler.sendMessage(activity.messageHandler
							.obtainMessage(3));
					break;
				case 1:
					activity.messageHandler.sendMessage(activity.messageHandler
							.obtainMessage(5));
					break;

				}
			} else {
				switch (clearMode) {
				case 0:
					activity.messageHandler.sendMessage(activity.messageHandler
							.obtainMessage(4));
					break;
				case 1:
					activity.messageHandler.sendMessage(activity.messageHandler
							.obtainMessage(6));
					break;
				}
			}
		}
		StewardReportPage.spamCleanedCount = activity.processedCount;
		return true;
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		// values[0] is the Integer from publishProgress, read back through its string form.
		activity.updateProgress(2,
				Integer.parseInt(String.valueOf(values[0])));

		super.onProgressUpdate(values);
	}

}
