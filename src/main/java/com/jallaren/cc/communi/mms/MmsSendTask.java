package com.jallaren.cc.communi.mms;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.jallaren.AppConfig;
import com.jallaren.SmsRepository;
import com.jallaren.cc.dualsim.SimCard;
import com.jallaren.cc.receiver.SmsStatusReceiver;
import com.jallaren.cc.simcard.SimCardManager;

/**
 * Sends a text to public numbers the way the system messaging app does: each message is written
 * to the system store as queued and handed to the radio of the chosen SIM; SmsStatusReceiver
 * marks it sent or failed when the radio reports, and a failed hand-over marks it failed at once.
 */
public class MmsSendTask {

	private static final Uri outboxUri = Uri.parse("content://sms/outbox");

	/** System message types: outbox, failed, queued. */
	private static final int TYPE_OUTBOX = 4;
	private static final int TYPE_FAILED = 5;
	private static final int TYPE_QUEUED = 6;

	private final Context context;
	private final String[] recipients;
	private final String body;
	private final long threadId;
	private final long recordId;
	private final SimCard simCard;

	public MmsSendTask(Context context, String[] recipients, String body, long threadId,
			SimCard simCard) {
		this.context = context;
		this.recipients = recipients;
		this.body = body;
		this.threadId = threadId;
		this.recordId = -1;
		this.simCard = simCard;
	}

	/**
	 * For resending: recordId is the row of the system store that holds the failed message.
	 */
	public MmsSendTask(Context context, String address, String body, long threadId, long recordId,
			SimCard simCard) {
		this.context = context;
		this.recipients = new String[] { address };
		this.body = body;
		this.threadId = threadId;
		this.recordId = recordId;
		this.simCard = simCard;
	}

	/**
	 * Writes one queued row per recipient into the given thread and sends each.
	 */
	public void send(long threadId) throws MmsSendException {
		if (recipients == null || recipients.length == 0 || TextUtils.isEmpty(body)) {
			throw new MmsSendException("no recipient or empty message");
		}
		for (String address : recipients) {
			ContentValues values = new ContentValues();
			values.put("thread_id", threadId);
			values.put("address", address);
			values.put("body", body);
			values.put("date", System.currentTimeMillis());
			values.put("read", 1);
			values.put("seen", 1);
			values.put("type", TYPE_QUEUED);
			Uri row = context.getContentResolver().insert(outboxUri, values);
			if (row == null) {
				throw new MmsSendException("cannot store the message to " + address);
			}
			transmit(address, row);
		}
	}

	/**
	 * Sends the stored message again from the same row.
	 */
	public void resend() throws MmsSendException {
		if (recordId < 0 || TextUtils.isEmpty(body)) {
			throw new MmsSendException("no message to resend");
		}
		Uri row = Uri.withAppendedPath(AppConfig.smsUri, String.valueOf(recordId));
		Cursor cursor = context.getContentResolver().query(row, new String[] { "_id" }, null, null,
				null);
		boolean found = cursor != null && cursor.getCount() > 0;
		if (cursor != null) {
			cursor.close();
		}
		if (!found) {
			throw new MmsSendException("message " + recordId + " is gone");
		}
		ContentValues values = new ContentValues();
		values.put("type", TYPE_OUTBOX);
		values.put("date", System.currentTimeMillis());
		context.getContentResolver().update(row, values, null, null);
		transmit(recipients[0], row);
	}

	/**
	 * Each part reports to SmsStatusReceiver, as SmsSender's sends do; the intent's data names the
	 * row, which the receiver marks sent or failed.
	 */
	private void transmit(String address, Uri row) throws MmsSendException {
		Intent intent = new Intent(context, SmsStatusReceiver.class);
		intent.setAction("com.jallaren.cc.receiver.NQMessageStatusReceiver.MESSAGE_STATUS_RECEIVED");
		intent.setData(row);
		PendingIntent sentIntent = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// A second card on a dual-slot phone goes through the vendor's manager, as SmsSender does.
		boolean handedOver = simCard != null && simCard.getType() == 1
				&& SimCardManager.getInstance().hasMultipleSlots()
						? SmsRepository.sendSmsMotorola(address, body, sentIntent)
						: SmsRepository.sendSms(address, body, sentIntent);
		if (!handedOver) {
			ContentValues values = new ContentValues();
			values.put("type", TYPE_FAILED);
			context.getContentResolver().update(row, values, null, null);
			throw new MmsSendException("cannot send to " + address);
		}
	}
}
