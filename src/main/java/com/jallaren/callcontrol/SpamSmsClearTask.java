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
	 * Mode 0 calls removeRecords and 1 calls clearRecords. Any other value only reports progress.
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
		activity.prepare();
		int selectedSize = activity.selectedPositions.size();
		for (int i = 0; i < selectedSize; i++) {
			// selectedPositions holds Integer list positions. Each maps to a CallRecord whose
			// smsId selects the stored SMS.
			long smsId = ((CallRecord) activity.listView.getAdapter()
					.getItem((Integer) activity.selectedPositions.get(i))).smsId;
			LogUtil.debugWithTrace(new Exception(),
					"Clear Spam SMS ,The Phone Number Is  " + smsId);
			switch (clearMode) {
			case 0:
				activity.removeRecords(activity.smsStore.queryBySmsId(smsId));
				break;
			case 1:
				activity.clearRecords(activity.smsStore.queryBySmsId(smsId));
				break;
			}
			// Progress is measured against activity.total, not selectedSize; item 5 with a total
			// of 20 calls percent(5, 20).
			int progressValue = ApnHelper.percent((i + 1), activity.total);
			this.publishProgress(progressValue);
		}
		// The filter thread is only notified while it runs. Non-white lists send 3 or 5, the white
		// list 4 or 6, by mode.
		if (SmsFilterThread.running) {
			// 32 is the white list type
			if (activity.listType != 32) {
				switch (clearMode) {
				case 0:
					activity.handler.sendMessage(activity.handler
							.obtainMessage(3));
					break;
				case 1:
					activity.handler.sendMessage(activity.handler
							.obtainMessage(5));
					break;

				}
			} else {
				switch (clearMode) {
				case 0:
					activity.handler.sendMessage(activity.handler
							.obtainMessage(4));
					break;
				case 1:
					activity.handler.sendMessage(activity.handler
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
