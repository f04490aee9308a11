/*
 * Classifies one incoming SMS whose body, time, sender and SIM card the service has already stored
 * in its fields, then files it by the result. The message is checked against InterceptionRules
 * only inside the intercept period with the service on; otherwise it counts as CODE_BLOCK. The
 * result goes into ControlService.currentIndex, and SmsReceiver.smsLock is notified before
 * anything is stored, so a thread waiting on that lock can read the result at once. Blacklisted
 * messages go into the SMS db with group 0 and private-contact ones with group 1. Keyword hits and
 * all other messages go through the normal notification.
 */
package com.jallaren.cc.service;

import android.content.ContentValues;
import android.content.Context;
import android.os.Vibrator;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.db.CallRecord;
import com.jallaren.cc.db.InterceptionRules;
import com.jallaren.cc.privacy.PrivacySetActivity;
import com.jallaren.cc.receiver.SmsReceiver;

import java.sql.Timestamp;

/**
 * Handle new incoming SMS messages
 */
class IncomingSmsTask implements Runnable {

	private final ControlService service;

	IncomingSmsTask(ControlService service) {
		this.service = service;
	}

	@Override
	public void run() {
		String msgBody = service.messageContent;
		ContentValues cv;
		long date = service.messageTime;
		Timestamp ts = new Timestamp(date);
		String timeStr = ts.toString();
		// The time is kept to the minute by cutting the Timestamp string at its last colon.
		timeStr = timeStr.substring(0, timeStr.lastIndexOf(':'));

		// The thread id is looked up before classification, and only the blacklist row uses it.
		service.lastMessageId = service.smsDb.getThreadIdByNumber(0,
				service.callerNumber);

		CallRecord callRecord = new CallRecord();
		callRecord.phoneNumber = service.callerNumber;
		// body carries the SIM card, not the text, and is written to the card column.
		callRecord.body = service.simCard;
		int currentIndex = InterceptionRules.CODE_BLOCK;

		if (ControlService.smsFilter == null) {
			ControlService.smsFilter = new InterceptionRules(ControlService.appContext);
		}
		if (service.isInInterceptPeriod() && service.preferences.getServiceOnOff()) {
			currentIndex = service.checkSms(callRecord, msgBody);
		}
		ControlService.currentIndex = currentIndex;

		synchronized (SmsReceiver.smsLock) {
			SmsReceiver.smsLock.notify();
		}
		if (currentIndex == InterceptionRules.CODE_BLACKLIST) {
			// The spam thread id is synced before the counter goes up and the row is written.
			service.syncSpamThreadId(date, service.callerNumber)
			;
			int interceptedCount = service.preferences.getInterceptedCount();
			interceptedCount += 1;
			service.preferences.setInterceptedCount(interceptedCount);

			cv = new ContentValues();
			cv.put("body", msgBody);
			cv.put("name", callRecord.name);
			cv.put("address", callRecord.phoneNumber);
			cv.put("groupid", 0);
			cv.put("read", 0);
			cv.put("type", 1);
			cv.put("time", timeStr);
			cv.put("date", System.currentTimeMillis());
			cv.put("threadid", service.lastMessageId);
			cv.put("card", callRecord.body);
			service.smsDb.createSms(cv);

			if (service.preferences.getSpamSmsDeskRemind()) {
				service.showNotification(R.string.filter_spam_sms_count, R.drawable.ic_interrupt);
			}

			if (service.preferences.getSpamSmsVibrate()) {
				Vibrator viberator = (Vibrator) (service.getSystemService(Context.VIBRATOR_SERVICE));
				viberator.vibrate(1000);
			}

			if (service.preferences.getSpamSmsVoice()) {
				service.playNotificationSound();
			}
		} else if (currentIndex == InterceptionRules.CODE_KEYWORD) {
			// A keyword hit is kept in interceptedSmsList only when cheat-SMS notify is on; the
			// normal notification is shown either way.
			if (service.preferences.getCheatSmsNotify()) {
				service.interceptedSmsList.add(msgBody);
			}
			service.handleNormalSmsNotify();
		} else if (currentIndex == InterceptionRules.CODE_CONTACT) {
			cv = new ContentValues();
			cv.put("body", msgBody);
			cv.put("name", callRecord.name);
			cv.put("address", callRecord.phoneNumber);
			cv.put("card", callRecord.body);
			cv.put("groupid", 1);
			cv.put("read", 0);
			cv.put("type", 1);
			cv.put("time", timeStr);
			cv.put("date", System.currentTimeMillis());

			service.smsDb.createSms(cv);

			// Alert way 0 or 1 picks the first or second smsAlertIcons entry; 2 or more shows no
			// notification.
			if (service.preferences.getSMSAlertWay() < 2) {
				service.privateNumber = callRecord.phoneNumber;
				if (service.preferences.getSMSAlertWay() == 0)
					service.showNotification(R.string.new_private_sms_notification,
									PrivacySetActivity.smsAlertIcons[0]);
				else
					service.showNotification(R.string.new_private_sms_notification,
									PrivacySetActivity.smsAlertIcons[1]);
			}
			if (service.preferences.isPrivateShakeAlert()) {
				Vibrator viberator = (Vibrator) (service
						.getSystemService(Context.VIBRATOR_SERVICE));
				viberator.vibrate(1000);
			}
		} else {
			service.handleNormalSmsNotify();
		}
	}

}
