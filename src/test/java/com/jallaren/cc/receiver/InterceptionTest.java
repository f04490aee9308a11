package com.jallaren.cc.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import com.jallaren.TestHost;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.db.CallLogDao;
import com.jallaren.cc.db.ContactDb;
import com.jallaren.cc.db.SmsDB;
import com.jallaren.stubs.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelecomManager;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Incoming SMS and calls, from the phone's broadcasts to the app's records of what it blocked. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = InterceptionTest.EndingTelecom.class)
public class InterceptionTest {
	/** The phone's TelecomManager, which here also tells whether a call was ended. */
	@Implements(TelecomManager.class)
	public static class EndingTelecom extends ShadowTelecomManager {
		static int ended;

		@Implementation
		@Override
		public boolean endCall() {
			ended++;
			return true;
		}
	}

	private LocalServer server;
	private Application app;

	@Before
	public void start() throws Exception {
		server = TestHost.install();
		app = RuntimeEnvironment.getApplication();
		new Preferences().setShowFirstPage(false); // the user agreement was accepted
		TestHost.startControlService();
		awaitThreads("StartupThread");
		EndingTelecom.ended = 0;
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void spamSmsIsInterceptedAndNormalSmsPassesOn() throws Exception {
		receiveSms("13700001111", "cheap fake invoice for you");
		receiveSms("13800138000", "see you at eight");

		assertEquals(List.of("13700001111"), column(SmsDB.getInstance().getGroupSms(0), "address"));
		assertEquals(List.of("13800138000"), column(app.getContentResolver()
				.query(Telephony.Sms.CONTENT_URI, null, null, null, null), "address"));
	}

	@Test
	public void ringingCallFromBlacklistIsEndedAndRecorded() throws Exception {
		blacklist("13912345678");

		ring("13800138000");
		ring("13912345678");
		assertEquals(1, EndingTelecom.ended);

		// The phone writes the ended call into its call log; the app takes it into its own.
		phoneLogsCall("13912345678", CallLog.Calls.MISSED_TYPE, 0);
		assertEquals(List.of("13912345678"),
				column(CallLogDao.getInstance().queryGroupByNum(1), "phonenumber"));
	}

	@Test
	public void aPrivateContactsCallLeavesThePhoneLogAndStarsTheirPhoneContact() throws Exception {
		Preferences preferences = new Preferences();
		// The service's status answer stores the free level, which switches the space off; the
		// user switches it on after that.
		TestHost.waitFor(() -> preferences.containskey("new_user_level"));
		preferences.setPrivateSmsFilterSwitch(true);
		ContactDb.getInstance().addPrivateContact("Ann", "13600001111", preferences.getCurrentPrivatePwdId(), 5);
		TestHost.contact("Ann", "13600001111");

		phoneLogsCall("13600001111", CallLog.Calls.INCOMING_TYPE, 30);
		assertEquals(List.of(), column(app.getContentResolver()
				.query(CallLog.Calls.CONTENT_URI, null, null, null, null), CallLog.Calls.NUMBER));
		assertEquals(List.of("1"), column(app.getContentResolver()
				.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null), ContactsContract.Contacts.STARRED));
	}

	@Test
	public void aBlacklistedCallOutsideAHalfHourScheduleRings() throws Exception {
		blacklist("13912345678");
		Calendar window = Calendar.getInstance();
		int hour = window.get(Calendar.HOUR_OF_DAY);
		window.set(Calendar.HOUR_OF_DAY, hour >= 3 ? hour - 2 : hour + 2);
		window.set(Calendar.MINUTE, 0);
		Preferences preferences = new Preferences();
		preferences.setRegularInterceptionOnOff(true);
		preferences.setOnWorkSetting(0x7f); // every day of the week
		preferences.setRegularInterceptorStartTime(window.getTimeInMillis());
		window.set(Calendar.MINUTE, 30);
		preferences.setRegularInterceptorEndTime(window.getTimeInMillis());

		ring("13912345678");
		assertEquals(0, EndingTelecom.ended);
	}

	private static void blacklist(String number) {
		ContentValues black = new ContentValues();
		black.put("name", "Pest");
		black.put("phonenumber", number);
		black.put("groupid", 11);
		black.put("rule", 0);
		ContactDb.getInstance().insert(black);
	}

	/** The phone's ordered SMS_RECEIVED broadcast, then the app's filter thread to its end. */
	private void receiveSms(String from, String body) throws Exception {
		Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
		sms.putExtra("pdus", new Object[] { deliverPdu(from, body) });
		app.sendOrderedBroadcast(sms, null);
		shadowOf(Looper.getMainLooper()).idle();
		awaitThreads("JallaRenService_Service");
	}

	/** The phone writes a call into its call log, and the main looper runs what that sets off. */
	private void phoneLogsCall(String number, int type, int duration) {
		ContentValues call = new ContentValues();
		call.put(CallLog.Calls.NUMBER, number);
		call.put(CallLog.Calls.TYPE, type);
		call.put(CallLog.Calls.DATE, System.currentTimeMillis());
		call.put(CallLog.Calls.DURATION, duration);
		app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The phone rings: state broadcast, and the system hands the service the receiver's start. */
	private void ring(String number) throws Exception {
		shadowOf(app.getSystemService(TelephonyManager.class))
				.setCallState(TelephonyManager.CALL_STATE_RINGING, number);
		Intent state = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		state.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING);
		state.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
		int started = shadowOf(app).getAllStartedServices().size();
		app.sendBroadcast(state);
		TestHost.waitFor(() -> shadowOf(app).getAllStartedServices().size() > started);
	}

	/** A GSM SMS-DELIVER PDU: no SMSC, international sender, UCS-2 text. */
	private static byte[] deliverPdu(String from, String body) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(0x00);
		pdu.write(0x04);
		pdu.write(from.length());
		pdu.write(0x81);
		String digits = from.length() % 2 == 1 ? from + "F" : from;
		for (int i = 0; i < digits.length(); i += 2) {
			pdu.write(Character.digit(digits.charAt(i + 1), 16) << 4
					| Character.digit(digits.charAt(i), 16));
		}
		pdu.write(0x00);
		pdu.write(0x08);
		pdu.writeBytes(new byte[] { 0x52, 0x10, 0x21, 0x01, 0x23, 0x45, 0x00 });
		byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
		pdu.write(text.length);
		pdu.writeBytes(text);
		return pdu.toByteArray();
	}

	private static List<String> column(Cursor cursor, String name) {
		List<String> values = new ArrayList<>();
		while (cursor.moveToNext()) {
			values.add(cursor.getString(cursor.getColumnIndex(name)));
		}
		cursor.close();
		return values;
	}

	private static void awaitThreads(String name) throws InterruptedException {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (name.equals(thread.getName()) || name.equals(thread.getClass().getSimpleName())) {
				thread.join(20000);
			}
		}
	}
}
