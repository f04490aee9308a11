package com.jallaren.cloud.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.jallaren.AppConfig;
import com.jallaren.ShadowXml;
import com.jallaren.Start;
import com.jallaren.TestHost;
import com.jallaren.callcontrol.MyManager;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.db.ContactDb;
import com.jallaren.stubs.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Base64;
import java.util.Random;

/** The cloud contact screens against the local server: the account, then backup and restore of a contact. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXml.class)
public class CloudContactTest {
	private static final String NAME = "ann@example.com";
	private static final String PASSWORD = "secret77";

	private LocalServer server;
	private MyManager main;

	@Before
	public void open() throws Exception {
		server = TestHost.install();
		TestHost.acceptAgreement();
		main = (MyManager) Start.launch(MyManager.class, new Intent(Intent.ACTION_MAIN));
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void accountCreatedOnItsScreenLogsInAndAWrongPasswordIsRefused() throws Exception {
		SharedPreferences contact = createAccount();
		assertEquals(NAME, contact.getString("user", null));
		assertEquals(PASSWORD, contact.getString("password", null));

		// Another phone: nothing stored yet.
		contact.edit().clear().commit();
		Activity login = Start.launch(Login.class, new Intent());
		type(login, R.id.contact_account_login_user, NAME);
		type(login, R.id.contact_account_login_pwd, "wrong-one");
		login.findViewById(R.id.contact_account_login_ok).performClick();
		String refusal = login.getString(R.string.PASSWORD_ERROR);
		TestHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& refusal.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		assertFalse(login.isFinishing());
		assertFalse(contact.contains("user"));

		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		type(login, R.id.contact_account_login_pwd, PASSWORD);
		login.findViewById(R.id.contact_account_login_ok).performClick();
		TestHost.waitFor(login::isFinishing);
		assertEquals(NAME, contact.getString("user", null));
		assertEquals(PASSWORD, contact.getString("password", null));
		assertTrue(contact.getBoolean("remember", false));
	}

	@Test
	public void aTakenNameOffersFreeOnes() throws Exception {
		createAccount();
		Activity check = Start.launch(CheckUserName.class, new Intent());
		type(check, R.id.contact_network_user_name, NAME);
		check.findViewById(R.id.contact_network_user_next).performClick();
		Intent taken = waitForStart(check);
		assertEquals(ContactNetworkUsrEx.class.getName(), taken.getComponent().getClassName());

		Activity other = Start.launch(ContactNetworkUsrEx.class, taken);
		Spinner offered = (Spinner) other.findViewById(R.id.contact_network_usrex_option_spin);
		assertTrue(offered.isShown());
		assertEquals("ann1@example.com", offered.getSelectedItem());
		assertEquals("ann1@example.com",
				((EditText) other.findViewById(R.id.contact_network_usrex_new_account)).getText().toString());
	}

	@Test
	public void contactBackedUpToTheServerComesBackOnRestore() throws Exception {
		createAccount();
		ContentResolver resolver = main.getContentResolver();
		ContentValues values = new ContentValues();
		long raw = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, values));
		values.put(Data.RAW_CONTACT_ID, raw);
		values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		values.put(StructuredName.DISPLAY_NAME, "Bob Stone");
		resolver.insert(Data.CONTENT_URI, values);
		values.clear();
		values.put(Data.RAW_CONTACT_ID, raw);
		values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
		values.put(Phone.NUMBER, "13912345678");
		values.put(Phone.TYPE, Phone.TYPE_MOBILE);
		resolver.insert(Data.CONTENT_URI, values);
		// A note that does not pack small: the backup then goes up and comes back in several chunks.
		byte[] noise = new byte[36000];
		new Random(7).nextBytes(noise);
		String note = Base64.getEncoder().encodeToString(noise);
		values.clear();
		values.put(Data.RAW_CONTACT_ID, raw);
		values.put(Data.MIMETYPE, Note.CONTENT_ITEM_TYPE);
		values.put(Note.NOTE, note);
		resolver.insert(Data.CONTENT_URI, values);

		View page = backUp("contacts");
		assertTrue(new File(server.getDataDir(), "backups/" + hex(NAME) + "/contacts").length() > 20480);

		resolver.delete(ContentUris.withAppendedId(RawContacts.CONTENT_URI, raw), null, null);
		assertEquals(0, count(resolver));

		restoreMerging(page);
		TestHost.waitFor(() -> count(resolver) == 1 && AppConfig.defaultSubscription == 1);
		try (Cursor c = resolver.query(Phone.CONTENT_URI, new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, null)) {
			assertTrue(c.moveToFirst());
			assertEquals("Bob Stone", c.getString(0));
			assertEquals("13912345678", c.getString(1).replace("-", "").replace(" ", ""));
		}
		try (Cursor c = resolver.query(Data.CONTENT_URI, new String[] { Note.NOTE }, Data.MIMETYPE + "=?",
				new String[] { Note.CONTENT_ITEM_TYPE }, null)) {
			assertTrue(c.moveToFirst());
			assertEquals(note, c.getString(0));
		}
	}

	@Test
	public void blockedNumberNamedWithAnAmpersandComesBackOnRestore() throws Exception {
		createAccount();
		TestHost.contact("Bob Stone", "13912345678");
		ContentValues black = new ContentValues();
		black.put("name", "Smith & Sons");
		black.put("phonenumber", "13800138000");
		black.put("groupid", 11);
		black.put("rule", 0);
		ContactDb.getInstance().insert(black);
		View page = backUp("contacts");

		ContactDb.getInstance().delete(11, 0, "13800138000");
		assertEquals(0, ContactDb.getInstance().countContacts(11));

		restoreMerging(page);
		TestHost.waitFor(() -> AppConfig.defaultSubscription == 1);
		assertEquals(main.getString(R.string.sync_data_restore_white_black, 1),
				((TextView) page.findViewById(R.id.sync_data_finish_sms)).getText().toString());
		try (Cursor c = ContactDb.getInstance().queryGroup(11)) {
			assertTrue(c.moveToFirst());
			assertEquals("Smith & Sons", c.getString(c.getColumnIndex("name")));
			assertEquals("13800138000", c.getString(c.getColumnIndex("phonenumber")));
		}
	}

	@Test
	public void backupOfContactsMessagesAndCallsEnds() throws Exception {
		createAccount(); // its backup style: contacts, messages and the call log
		TestHost.contact("Bob Stone", "13912345678");
		TestHost.sms("inbox", "13912345678", "See you at eight", System.currentTimeMillis());
		ContentValues values = new ContentValues();
		values.put(Calls.NUMBER, "13912345678");
		values.put(Calls.TYPE, Calls.INCOMING_TYPE);
		values.put(Calls.DATE, System.currentTimeMillis());
		values.put(Calls.DURATION, 42);
		main.getContentResolver().insert(Calls.CONTENT_URI, values);

		backUp("records");
	}

	/** Backs up from page 0 with the chosen content; done when the server holds the file and the page takes a new run again. */
	private View backUp(String file) throws Exception {
		main.showPage(0);
		shadowOf(Looper.getMainLooper()).idle();
		View page = ((ViewGroup) main.findViewById(R.id.viewflow)).getChildAt(0);
		page.findViewById(R.id.sync_press_to_backup).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
		File stored = new File(server.getDataDir(), "backups/" + hex(NAME) + "/" + file);
		TestHost.waitFor(() -> stored.isFile() && AppConfig.defaultSubscription == 1);
		return page;
	}

	/** Restores from page 0, merging with what the phone holds; the dialog hands its OK on through a message. */
	private static void restoreMerging(View page) {
		page.findViewById(R.id.sync_press_to_restore).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog mode = ShadowAlertDialog.getLatestAlertDialog();
		((RadioButton) mode.findViewById(R.id.restore_merge_exsit)).setChecked(true);
		mode.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int count(ContentResolver resolver) {
		try (Cursor c = resolver.query(Phone.CONTENT_URI, null, null, null, null)) {
			return c.getCount();
		}
	}

	private static String hex(String text) throws Exception {
		StringBuilder out = new StringBuilder();
		for (byte b : text.getBytes("UTF-8")) {
			out.append(String.format("%02x", b & 0xFF));
		}
		return out.toString();
	}

	/** Creates the account on its screens as the user does: name, then password twice. */
	private SharedPreferences createAccount() throws InterruptedException {
		Activity check = Start.launch(CheckUserName.class, new Intent());
		type(check, R.id.contact_network_user_name, NAME);
		check.findViewById(R.id.contact_network_user_next).performClick();
		Intent next = waitForStart(check);
		assertEquals(CreateAccount.class.getName(), next.getComponent().getClassName());

		Activity create = Start.launch(CreateAccount.class, next);
		type(create, R.id.contact_network_create_pwdnew, PASSWORD);
		type(create, R.id.contact_network_create_pwdcfm, PASSWORD);
		create.findViewById(R.id.contact_network_create_create).performClick();
		Intent done = waitForStart(create);
		assertEquals(ContactAccountComplete.class.getName(), done.getComponent().getClassName());
		return create.getSharedPreferences("contact", 0);
	}

	private static void type(Activity activity, int id, String text) {
		EditText field = (EditText) activity.findViewById(id);
		// Robolectric keeps the activity's focus itself: the user's tap on the field.
		field.requestFocus();
		shadowOf(activity).setCurrentFocus(field);
		field.setText(text);
	}

	private static Intent waitForStart(Activity activity) throws InterruptedException {
		Intent[] started = new Intent[1];
		TestHost.waitFor(() -> started[0] != null || (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return started[0];
	}

}
