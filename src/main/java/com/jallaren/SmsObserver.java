package com.jallaren;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

/**
 * Watches the SMS provider for ControlService. When a new message row appears it hands the row to
 * the service handler as message 300 (arg1 the message id, arg2 its type, obj a CallLogEntry of
 * body, address and date), asks it to flush the app's lists (message 100) and, debounced, resyncs
 * the merged call and SMS records. Nothing is done while SmsRepository.enabled is cleared (the
 * app's own writes).
 */
class SmsObserver extends ContentObserver {
	final SmsRepository repository;
	final Context context;
	private Handler handler;
	private Runnable refreshTask = new ContactsRefreshTask(this);

	SmsObserver(SmsRepository repository, Context context, Handler handler) {
		super(handler);
		this.repository = repository;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void onChange(boolean selfChange) {
		if (!SmsRepository.enabled) {
			return;
		}
		int count = repository.countSms();
		long date = repository.getLatestDate();
		// Only a grown count with a newer latest message means a message was added.
		if (count > repository.conversationCount && date >= repository.latestDate) {
			Cursor cursor = repository.queryLatestSms();
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					CallLogEntry entry = new CallLogEntry(
							cursor.getString(cursor.getColumnIndex("body")),
							cursor.getString(cursor.getColumnIndex("address")),
							cursor.getLong(cursor.getColumnIndex("date")));
					handler.sendMessage(handler.obtainMessage(300,
							cursor.getInt(cursor.getColumnIndex("_id")),
							cursor.getInt(cursor.getColumnIndex("type")), entry));
				}
				cursor.close();
			}
		}
		repository.conversationCount = count;
		repository.latestDate = date;
		handler.sendEmptyMessage(100);
		handler.removeCallbacks(refreshTask);
		handler.postDelayed(refreshTask, 300);
	}
}
