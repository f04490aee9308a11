package com.jallaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.jallaren.cc.db.CallRecord;
import com.jallaren.stubs.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The phone's messages, contacts and calls as the app's own readers list them. */
@RunWith(RobolectricTestRunner.class)
public class PhoneProvidersTest {
	private LocalServer server;
	private Context context;
	private ContentResolver resolver;

	@Before
	public void host() throws Exception {
		server = TestHost.install();
		context = RuntimeEnvironment.getApplication();
		resolver = context.getContentResolver();
	}

	@After
	public void stop() {
		server.stop();
	}

	private void sms(String box, String address, String body, long date) {
		ContentValues values = new ContentValues();
		values.put("address", address);
		values.put("body", body);
		values.put("date", date);
		values.put("read", 0);
		resolver.insert(Uri.parse("content://sms/" + box), values);
	}

	private void call(String number, int type, long date) {
		ContentValues values = new ContentValues();
		values.put(CallLog.Calls.NUMBER, number);
		values.put(CallLog.Calls.TYPE, type);
		values.put(CallLog.Calls.DATE, date);
		values.put(CallLog.Calls.DURATION, 30);
		values.put(CallLog.Calls.NEW, 1);
		resolver.insert(CallLog.Calls.CONTENT_URI, values);
	}

	@Test
	public void aReceivedMessageIsListedAsAConversation() {
		sms("inbox", "13800138000", "See you at eight", 1000);
		List list = new SmsRepository(context).getConversations();
		assertEquals(1, list.size());
		CallRecord record = (CallRecord) list.get(0);
		assertEquals("13800138000", record.phoneNumber);
		assertEquals("See you at eight", record.location);
		assertEquals(1, record.getGroupId());
	}

	@Test
	public void conversationsCountSentMessagesOnlyWhenTheyAreNewer() {
		sms("inbox", "13800138000", "first", 1000);
		sms("inbox", "13800138000", "second", 2000);
		sms("sent", "13800138000", "reply", 3000);
		sms("inbox", "13911112222", "hello", 5000);
		sms("sent", "13911112222", "older reply", 4000);
		sms("sent", "10086", "only sent", 500);
		List list = new SmsRepository(context).getConversations();
		assertEquals(3, list.size());
		CallRecord newest = (CallRecord) list.get(0);
		assertEquals("13911112222", newest.phoneNumber);
		assertEquals(1, newest.getGroupId());
		CallRecord combined = (CallRecord) list.get(1);
		assertEquals(3, combined.getGroupId());
		assertEquals(3000, combined.getDate());
		assertEquals("10086", ((CallRecord) list.get(2)).name);
	}

	@Test
	public void aContactIsFoundByItsNumberInAnyWriting() {
		TestHost.contact("Alice", "138 0013-8000");
		ContactsHelper helper = new ContactsHelper(context);
		assertEquals("Alice", helper.findNameByNumber("+86 13800138000"));
		Cursor c = helper.queryPhonesSorted();
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("Alice", c.getString(c.getColumnIndex(Phone.DISPLAY_NAME)));
		c.close();
	}

	@Test
	public void shortContactNumbersMatchOnlyWhole() {
		TestHost.contact("Operator", "10086");
		ContactsHelper helper = new ContactsHelper(context);
		assertEquals("Operator", helper.findNameByNumber("10086"));
		assertNull(helper.findNameByNumber("110086"));
		assertNull(helper.findNameByNumber("13800138000"));
		assertEquals("110086", helper.lookupDisplayName("110086"));
	}

	@Test
	public void aCallIsListedAmongTheRecentContacts() {
		call("13800138000", CallLog.Calls.INCOMING_TYPE, 1000);
		List list = new CallLogManager(context).loadRecentContacts();
		assertEquals(1, list.size());
		CallRecord record = (CallRecord) list.get(0);
		assertEquals("13800138000", record.phoneNumber);
		assertEquals(CallLog.Calls.INCOMING_TYPE, record.callType);
		assertEquals(1000, record.getDate());
	}

	@Test
	public void recentContactsKeepTheNewestCallOfEachNumber() {
		call("13800138000", CallLog.Calls.OUTGOING_TYPE, 3000);
		call("13800138000", CallLog.Calls.MISSED_TYPE, 1000);
		call("13911112222", 5, 2000);
		call("13800138000", CallLog.Calls.MISSED_TYPE, 4000);
		List list = new CallLogManager(context).loadRecentContacts();
		assertEquals(2, list.size());
		CallRecord first = (CallRecord) list.get(0);
		assertEquals("13800138000", first.phoneNumber);
		assertEquals(CallLog.Calls.MISSED_TYPE, first.callType);
		assertEquals(4000, first.getDate());
		assertEquals(CallLog.Calls.INCOMING_TYPE, ((CallRecord) list.get(1)).callType);
	}
}
