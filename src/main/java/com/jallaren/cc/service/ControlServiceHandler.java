/*
 * Dispatches the background service's messages by their what code. Call-log and SMS events are
 * sorted into the private call log, the intercepted-call log or the hot table. Server responses
 * (what 400 and 406) become notifications or are forwarded to the UI handler, and a few codes only
 * start a worker thread or task. Branches read and reset fields of the owning ControlService and
 * its static fields, such as blockedNumber, lastCallerName, smsFilter, callAction and
 * pendingMessages. Several branches forward to the UI handler while MyManager.isActive is set, and
 * otherwise fall back to a status-bar notification.
 */
package com.jallaren.cc.service;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.telecom.TelecomManager;
import android.text.TextUtils;
import android.util.Log;

import com.jallaren.AppConfig;
import com.jallaren.CallLogEntry;
import com.jallaren.SmsRepository;
import com.jallaren.callcontrol.ItpXmlParseThread;
import com.jallaren.callcontrol.MyManager;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.common.CommonHelper;
import com.jallaren.cc.db.CallRecord;
import com.jallaren.cc.db.InterceptionRules;
import com.jallaren.cc.dualsim.CallManagerFactory;
import com.jallaren.cc.dualsim.SimCard;
import com.jallaren.cc.net.transaction.WapRechargeTask;
import com.jallaren.cc.privacy.PrivacySetActivity;

import java.sql.Timestamp;
import java.util.List;
import java.util.Vector;

class ControlServiceHandler extends Handler {

	private final ControlService service;

	ControlServiceHandler(ControlService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		// Each case gives msg.arg1, msg.arg2 and msg.obj a meaning of its own; codes with no case
		// reach default and are ignored.
		switch (msg.what) {
		case 5:
			// Passed on to the UI only while the app is in front
			if (MyManager.isActive) {
				Message forward = ControlService.getUiHandler().obtainMessage(5, -1, -1, null);
				ControlService.getUiHandler().sendMessage(forward);
			}
			break;
		case 100:
			// Removing the pending refreshTask before posting it again means a burst of what-100
			// messages runs it only once, 500 ms after the last one.
			service.serviceHandler.removeCallbacks(service.refreshTask);
			service.serviceHandler.postDelayed(service.refreshTask, 500);
			break;
		case 300: {
			int uid = msg.arg1;
			int state = msg.arg2;
			CallLogEntry logEntry = (CallLogEntry) msg.obj;

			// SMS handling runs for every state while the service is on, but only some states go
			// on to the hot table below.
			if (service.preferences.getServiceOnOff())
				service.handleSms(uid, state, logEntry.name,
						logEntry.phoneNumber, "0");

			// Only states 1, 2, 4 and 6 are stored; state 1 gets hot 1 and the other three get hot
			// 2, so state 6 is stored with hot=2 and type=6.
			if (state != 1
					&& state != 2
					&& state != 4
					&& state != 6)
				break;

			ContentValues cv = new ContentValues();

			if (state == 1)
				cv.put("hot", 1);
			else
				cv.put("hot", 2);

			cv.put("date", logEntry.date);
			cv.put("phonenumber", logEntry.phoneNumber);
			cv.put("type", state);
			// smsorcall is 2 here and 1 in the what-301 path, which tells apart the rows the two
			// paths write to the hot table.
			cv.put("smsorcall", 2);

			service.callLogDb.insertHot(cv);
			break;
		}
		case 301: {
			// The filter is created on first use because loadContact below needs it.
			if (ControlService.smsFilter == null) {
				ControlService.smsFilter = new InterceptionRules(service.getApplicationContext());
			}

			int callId = msg.arg1;
			String callerNumber = (String) msg.obj;
			// arg1 is the call-log row id and obj the caller's number; if there is no row, the
			// case ends after closing any cursor.
			Cursor cursor = ControlService.callLogWatcher.queryById(callId);

			if (cursor == null || cursor.getCount() == 0) {
				if (cursor != null)
					cursor.close();
				break;
			}

			cursor.moveToFirst();

			int type = cursor.getInt(cursor.getColumnIndex("type"));

			// Any type other than 1, 2 or 3 is treated as 1, so the later checks see only these
			// three values.
			if (type != 1
					&& type != 2
					&& type != 3)
				type = 1;

			CallRecord callRecord = new CallRecord();
			callRecord.phoneNumber = callerNumber;

			// This private-contact path needs the private filter switch on, loadContact accepting
			// the record and the service on.
			if (service.preferences.getPrivateSmsFilterSwitch() && ControlService.smsFilter.loadContact(callRecord)
					&& service.preferences.getServiceOnOff()) {
				int uid;

				// A type-1 call from the blocked number is recorded as type 3 with state 4.
				if (type == 1 && !TextUtils.isEmpty(ControlService.blockedNumber) && ControlService.blockedNumber.equals(callerNumber)) {
					uid = 4;
					type = 3;
				} else {
					uid = 0;
				}

				// For type 3 from the blocked number, callAction picks the state: 1 gives 4, 2
				// gives 5, anything else gives 0. This also runs straight after the branch above,
				// so a type-1 call with callAction 2 ends as type 3, state 5. Resetting callAction
				// to 0 limits it to one call.
				if (type == 3 && !TextUtils.isEmpty(ControlService.blockedNumber) && ControlService.blockedNumber.equals(callerNumber)) {
					switch (service.callAction) {
					case 1:
						uid = 4;
						break;
					case 2:
						uid = 5;
						break;
					default:
						uid = 0;
						break;
					}
					service.callAction = 0;
				}

				ContentValues logRecord = new ContentValues();
				logRecord.put("name", callRecord.name);
				logRecord.put("phonenumber", callRecord.phoneNumber);
				logRecord.put("type", type);
				// The SIM card is looked up by the row's _id column; "0" is stored when no card is
				// found.
				SimCard card = CallManagerFactory.getCallManager().getCallLogSimCard(cursor.getLong(cursor.getColumnIndex("_id")));
				logRecord.put("card", (card != null) ? card.getName() : "0");
				logRecord.put("duration", cursor.getInt(cursor.getColumnIndex("duration")));
				logRecord.put("time", cursor.getLong(cursor.getColumnIndex("date")));
				logRecord.put("state", uid);

				// Only type-3 rows are stored unread.
				if (type == 3)
					logRecord.put("read", 0);
				else
					logRecord.put("read", 1);

				service.callLogDb.insertCallLog(logRecord);

				// The missed-call notification is cleared through TelecomManager. The step is
				// skipped if the service is absent, and failures are only logged.
				TelecomManager phoneServer = (TelecomManager) service.getSystemService(Context.TELECOM_SERVICE);
				if (phoneServer != null) {
					try {
						phoneServer.cancelMissedCallsNotification();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Alert way 0 or 1 picks the first or second icon from callAlertIcons; 2 or more
				// shows no notification and leaves privateNumber unchanged.
				if (type == 3) {
					if (service.preferences.getCallAlertWay() < 2) {
						service.privateNumber = callRecord.phoneNumber;
						if (service.preferences.getCallAlertWay() == 0)
							service.showNotification(R.string.new_private_call_notification,
											PrivacySetActivity.callAlertIcons[0]);
						else
							service.showNotification(R.string.new_private_call_notification,
											PrivacySetActivity.callAlertIcons[1]);
					}
					if (service.preferences.isPrivateShakeAlert()) {
						Vibrator viberator = (Vibrator) (service.getSystemService(Context.VIBRATOR_SERVICE));
						viberator.vibrate(1000);
					}
				}

				// The row is deleted from the watched call log once it has been copied into the
				// private log.
				ControlService.callLogWatcher.deleteById(callId);
				service.contactWatcher.setStarredByName(callRecord.name);
			} else if (type != 2) {
				// Outside the private path, a type 1 or 3 call from the blocked number is moved
				// into the intercepted log.
				if (ControlService.blockedNumber != null
						&& ControlService.blockedNumber.equals(callerNumber)) {
					ContentValues cv = new ContentValues();

					// lastCallerName is used once and then cleared; without it, the name comes
					// from the call-log row.
					if (ControlService.lastCallerName != null) {
						cv.put("name", ControlService.lastCallerName);
						ControlService.lastCallerName = null;
					} else
						cv.put("name", cursor.getString(cursor
								.getColumnIndex("name")));

					SimCard card = CallManagerFactory.getCallManager().getCallLogSimCard(callId);
					cv.put("card", (card != null) ? card.getName() : "0");
					cv.put("phonenumber", callerNumber);
					cv.put("type", 3);
					cv.put("duration", cursor.getInt(cursor
							.getColumnIndex("duration")));
					cv.put("groupid", 1);

					// Cutting the Timestamp string at its last colon keeps the time to the minute:
					// "yyyy-mm-dd hh:mm:ss.f" becomes "yyyy-mm-dd hh:mm".
					long date = cursor.getLong(cursor.getColumnIndex("date"));
					Timestamp ts = new Timestamp(date);
					String timeStr = ts.toString();
					timeStr = timeStr.substring(0, timeStr.lastIndexOf(':'));
					cv.put("time", timeStr);
					cv.put("read", 0);
					service.setRejectState(cv);

					// The stored intercepted counter goes up by one for each call moved here.
					int interceptedCount = service.preferences.getInterceptedCount();
					interceptedCount++;
					service.preferences.setInterceptedCount(interceptedCount);

					service.callLogDb.insertCallLog(cv);
					ControlService.callLogWatcher.deleteById(callId);

					if (service.preferences.getIsHangupCallNotify())
						service.showNotification(R.string.set_hangup_notify, R.drawable.ic_interrupt);
				} else if (type == 3
						&& ControlService.currentCallNumber != null
						&& ControlService.currentCallNumber.equals(callerNumber)) {
					// A type-3 call from the current call number only has its missed-call
					// notification cancelled.
					service.cancelMissedCallNotification();
					if (ControlService.smsFilter.isUnlisted(callerNumber)) {
					}
				}
			} else if (type != 3) {
				// This branch is reached only for type 2, so the row always gets hot 2.
				ContentValues cv = new ContentValues();
				if (type == 2)
					cv.put("hot", 2);
				else if (type != 3)
					cv.put("hot", 1);

				cv.put("date", cursor.getLong(cursor
						.getColumnIndex("date")));
				cv.put("phonenumber", callerNumber);
				cv.put("type", type);
				cv.put("smsorcall", 1);

				service.callLogDb.insertHot(cv);
			}

			// Every path that found a row ends here, so the cursor is closed once.
			cursor.close();
			break;
		}
		case 400: {
			// pendingMessages is cleared for every what-400 message and set again only in the
			// reCode 6001 branch further down.
			ControlService.pendingMessages = null;
			// arg1 is a status code and arg2 a result code; the checks run in order and the first
			// one that matches ends the case.
			int statuscode = msg.arg1;
			int reCode = msg.arg2;

			if (statuscode == 4100 && reCode == 404) {
				// For 4100/404, only update remind type 2 cancels the update alarm and may notify.
				if (service.preferences.getAppUpdateRemindType() == 2) {
					ControlService.netRequester.cancel(service.lastAlarmUpd);

					ActivityManager activityManager = (ActivityManager) service
							.getSystemService(Context.ACTIVITY_SERVICE);
					// getRunningTasks(1) gives the top task; the notification appears only when
					// another package or no task is in front.
					List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
					ComponentName componentInfo = tasks.isEmpty() ? null : tasks.get(0).topActivity;
					String pakName = service.preferences.getAppPackageName();
					if (componentInfo == null || !componentInfo.getPackageName().equals(pakName)) {
						service.showNotification(
								R.string.new_system_notification, R.drawable.im_logo);
					}
				}
				break;
			}

			if (statuscode == 4100 && reCode == 4) {
				// obj holds broadcast texts, and each one becomes a remind message in the SMS db;
				// a null list stores nothing.
				Vector<String> broadcastcontent = (Vector<String>) msg.obj;
				if (broadcastcontent != null) {
					for (int i = 0; i < broadcastcontent.size(); i++) {
						service.smsDb.createRemindMsg(broadcastcontent.elementAt(i));
					}
				}
				break;
			}

			// Every 4099 status ends here: result 3 cancels the policy alarm, 6001 first saves the
			// first parameter as the subscribe prompt and then cancels it, and any other result
			// does nothing.
			if (statuscode == 4099) {
				if (reCode == 3) {
					ControlService.netRequester.cancel(service.lastAlarmPolicy);
					break;
				}
				if (reCode == 6001) {
					Vector<String> params = (Vector<String>) msg.obj;
					if (params != null && params.size() > 0) {
						service.preferences.setPromptSubscribeMsg(params.elementAt(0));
					}
					ControlService.netRequester.cancel(service.lastAlarmPolicy);
				}
				break;
			}

			// For any other status, result 6001 keeps the option texts in pendingMessages. An
			// active UI gets them as what 400 with arg1 4121; otherwise a pending flag and
			// notification 10 are set and the regular alarm is cancelled.
			if (reCode == 6001) {
				ControlService.pendingMessages = (Vector<String>) msg.obj;

				if (MyManager.isActive) {
					Message fw = new Message();
					fw.what = 400;
					fw.arg1 = 4121;
					fw.arg2 = msg.arg2;
					fw.obj = ControlService.pendingMessages;
					ControlService.uiHandler.sendMessage(fw);
					break;
				}
				service.preferences.setPendingTransfer(true);
				service.showNotification(10, R.drawable.im_logo);
				ControlService.netRequester.cancel(service.lastAlarmRegular);
				break;
			}

			if (reCode == 8) {
				// A nonzero skipRemindPrompt skips one round of the prompt check and is then reset
				// to 0.
				if (AppConfig.skipRemindPrompt == 0) {
					if (service.requestParams.getCount("RemindPrompt") > 0) {
						// Only prompts whose property does not start with "4" lead to a notification
						boolean hasPrompt = false;
						for (int i = 0; i < service.requestParams.getCount("RemindPrompt"); i++) {
							if (!service.requestParams.getValueAt("Property", i).substring(0, 1).equals("4")) {
								hasPrompt = true;
								break;
							}
						}
						if (hasPrompt) {
							// The first character of the remind type picks the text: "2" for
							// will-expire, "1" or "3" for the general reminder, anything else
							// shows nothing.
							String remindType = service.preferences.getRemindType().substring(0, 1);
							if (remindType.equals("2")) {
								service.showNotification(R.string.remind_will_expire_notification, R.drawable.im_logo);
							} else if (remindType.equals("1") || remindType.equals("3")) {
								service.showNotification(R.string.remind_notification, R.drawable.im_logo);
							}
						}
					}
				} else {
					AppConfig.skipRemindPrompt = 0;
				}
				// The unread-broadcast notice does not depend on the prompt check above.
				if (service.preferences.getBroadcastShow()) {
					service.showNotification(R.string.remind_unread_broadcastmessage, R.drawable.im_logo);
				}
				break;
			}

			if (reCode == 419) {
				// Result 419 starts a WAP recharge task that is given serviceHandler.
				WapRechargeTask wapRechargeTask = new WapRechargeTask(service,
						service.serviceHandler);
				wapRechargeTask.start();
			}
			break;
		}
		case 401: {
			// obj is the number, arg1 the hook type and arg2 the signal that picks the card label.
			String number = (String) msg.obj;
			int hookType = msg.arg1;
			// The ringer mode, not a volume, is saved here so it can be put back at the end.
			int currentVolume = service.audioManager.getRingerMode();

			long now = System.currentTimeMillis();
			Timestamp ts = new Timestamp(now);
			String timeStr = ts.toString();
			timeStr = timeStr.substring(0, timeStr.lastIndexOf(':'));
			// The ringer stays silent through the one-second sleep and the handling below, then
			// the saved mode is restored unless it was already silent.
			if (currentVolume != AudioManager.RINGER_MODE_SILENT) {
				service.audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			}

			try {
				// The sleep holds up every other message on this handler for one second.
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			String card = "0";
			int signalNumber = msg.arg2;
			if (signalNumber == 1) {
				card = "CDMA";
			} else if (signalNumber == 2) {
				card = "GSM";
			}
			Log.i("tracer", "1549 card = " + card);

			// Only hook type 1 is handled: a number other than the stranger string may get an
			// auto-reply, while the stranger string itself is logged as an intercepted call.
			if (hookType == 1) {
				if (!number.equals(ControlService.appContext.getString(R.string.stranger))) {

					int sceneMode = service.preferences.getSceneMode();
					// No reply is sent in scene mode 4; signal 1 uses sendSms, 2 the other
					// SmsRepository sender, and any other signal sends nothing.
					if (service.preferences.getIsHangupAutoReplySms() && sceneMode != 4) {
						if (signalNumber == 1)
							SmsRepository.sendSms(number, service.preferences
									.getReplySms(), null);
						else if (signalNumber == 2) {
							SmsRepository.sendSmsMotorola(number, service.preferences
									.getReplySms(), null);
						}
					}
				} else {
					// The row uses duration 0 and the current time trimmed to minutes.
					ContentValues cv = new ContentValues();
					cv.put("card", card);
					cv.put("name",
							ControlService.lastCallerName);
					cv.put("phonenumber", number);
					cv.put("type", 3);
					cv.put("groupid", 1);
					cv.put("duration", 0);
					cv.put("time", timeStr);
					cv.put("read", 0);
					service.setRejectState(cv);

					int interceptedCount = service.preferences
							.getInterceptedCount();
					interceptedCount++;
					service.preferences.setInterceptedCount(interceptedCount);

					service.callLogDb.insertCallLog(cv);
					if (service.preferences.getIsHangupCallNotify())
						service.showNotification(R.string.set_hangup_notify,
								R.drawable.im_logo);
				}
			}
			if (currentVolume != AudioManager.RINGER_MODE_SILENT) {
				service.audioManager.setRingerMode(currentVolume);
			}
			break;
		}
		case 406: {
			// optionCount changes only when Option tags exist; otherwise the previous count sizes
			// the arrays.
			if (service.requestParams.containsTag("Option")) {
				service.optionCount = service.requestParams.getCount("Option");
			}
			// Labels from Option values and ids from their id attribute fill two arrays indexed
			// the same way.
			ControlService.labelArray = new CharSequence[service.optionCount];
			ControlService.valueNames = new String[service.optionCount];
			for (int i = 0; i < service.optionCount; i++) {
				ControlService.labelArray[i] = service.requestParams.getValueAt("Option", i);
				ControlService.valueNames[i] = service.requestParams.getAttributeAt("Option", i, "id");
			}
			AppConfig.optionTitle = service.requestParams.getText("Title");
			// As for result 6001, an active UI gets what 400 with 4121/406; otherwise a flag and
			// notification 10 are set and the regular alarm is cancelled.
			if (MyManager.isActive) {
				Message forward = ControlService.getUiHandler().obtainMessage(400, 4121, 406, null);
				ControlService.getUiHandler().sendMessage(forward);
				break;
			}
			service.preferences.setHaveMultiOption(true);
			service.showNotification(10, R.drawable.im_logo);
			ControlService.netRequester.cancel(service.lastAlarmRegular);
			break;
		}
		case 415:
			// Starts the XML parse thread with the service's preferences and handler.
			new ItpXmlParseThread(service, service.preferences, service.serviceHandler)
					.start();
			break;
		case 416:
			// Applies the current request parameters as a server response.
			CommonHelper.applyServerResponse(service, service.requestParams, -1, true);
			break;
		case 417:
			service.downloadRegionData();
			break;
		case 418:
			// Moves the net requester on to its next step.
			ControlService.netRequester.next();
			break;
		default:
			break;
		}
	}
}
