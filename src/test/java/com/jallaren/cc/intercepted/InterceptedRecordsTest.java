package com.jallaren.cc.intercepted;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.ListView;

import com.jallaren.Start;
import com.jallaren.TestHost;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.db.CallLogGroup;
import com.jallaren.cc.db.ContactDb;
import com.jallaren.cc.db.SmsDB;
import com.jallaren.stubs.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The blocked records screen (MyManager page 3): a record's long-press menu puts its number on
 * the black list once, and restores it to the inbox, white-listing the number only when ticked.
 * The stores are singletons that outlive a test, so each test uses numbers of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class InterceptedRecordsTest {
	private LocalServer server;

	@Before
	public void host() throws Exception {
		server = TestHost.install();
		TestHost.acceptAgreement();
		TestHost.startControlService();
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void aNumberAddedTwiceToTheBlackListIsListedOnce() throws Exception {
		InterceptedRecords records = open("13700004444");
		choose(records, "13700004444", 3);
		choose(records, "13700004444", 3);
		String already = records.getString(R.string.add_black_is_exsit_in_black, "");
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith(already));
		Cursor black = ContactDb.getInstance().queryInGroup(11, "13700004444");
		assertEquals(1, black.getCount());
		black.close();
	}

	@Test
	public void aRestoredNumberIsWhiteListedOnlyWhenTicked() throws Exception {
		InterceptedRecords records = open("13700005555", "13700006666");
		restore(records, "13700005555", false);
		restore(records, "13700006666", true);
		assertFalse(ContactDb.getInstance().checkContact(32, "13700005555"));
		assertTrue(ContactDb.getInstance().checkContact(32, "13700006666"));
		// The running service leaves the restored spam where it was put back.
		assertEquals(2, count(records.getContentResolver().query(Uri.parse("content://sms/inbox"), null,
				"address in ('13700005555', '13700006666')", null, null)));
		assertEquals(0, count(SmsDB.getInstance().getSmsByGroupAndPhone(0, "13700005555")));
	}

	@Test
	public void aMessageRestoredFromTheRecordDetailIsNotWhiteListedUnticked() throws Exception {
		InterceptedRecords records = open("13700007777");
		records.listView.performItemClick(null, position(records, "13700007777"), 0);
		InterceptRecordDetail detail = (InterceptRecordDetail) Start.launch(InterceptRecordDetail.class,
				shadowOf(records).getNextStartedActivity());
		ListView messages = detail.listView;
		messages.getOnItemLongClickListener().onItemLongClick(messages,
				messages.getAdapter().getView(0, null, messages), 0, 0);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(3);
		confirm(false);
		assertFalse(ContactDb.getInstance().checkContact(32, "13700007777"));
		assertEquals(0, count(SmsDB.getInstance().getSmsByGroupAndPhone(0, "13700007777")));
	}

	/** Blocked spam SMS from the numbers, stored as the app stores what it intercepts, then the screen. */
	private static InterceptedRecords open(String... numbers) throws Exception {
		for (String number : numbers) {
			ContentValues sms = new ContentValues();
			sms.put("address", number);
			sms.put("name", number);
			sms.put("body", "fake invoice, call now");
			sms.put("date", System.currentTimeMillis());
			sms.put("time", "");
			sms.put("read", 0);
			sms.put("groupid", 0);
			sms.put("type", 1);
			SmsDB.getInstance().createSms(sms);
		}
		InterceptedRecords records = (InterceptedRecords) Start.launch(InterceptedRecords.class, new Intent());
		TestHost.waitFor(() -> position(records, numbers[numbers.length - 1]) > 0);
		return records;
	}

	/** The long-press menu of the number's row, then its item. */
	private static void choose(InterceptedRecords records, String number, int item) {
		records.setSelectedPosition(position(records, number));
		records.onContextItemSelected(new RoboMenuItem(item));
	}

	/** "Not spam" on the number's row, then the restore dialog. */
	private static void restore(InterceptedRecords records, String number, boolean white) throws Exception {
		choose(records, number, 2);
		confirm(white);
	}

	/** The restore dialog with its white-list box set, confirmed, and the restore to its end. */
	private static void confirm(boolean white) throws Exception {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((CheckBox) dialog.findViewById(R.id.checked_box)).setChecked(white);
		ShadowToast.reset();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestHost.waitFor(() -> ShadowToast.getLatestToast() != null);
	}

	private static int count(Cursor cursor) {
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	private static int position(InterceptedRecords records, String number) {
		for (int i = 1; i < records.listView.getCount(); i++) {
			if (number.equals(((CallLogGroup) records.listView.getItemAtPosition(i)).phoneNumber)) {
				return i;
			}
		}
		return -1;
	}
}
