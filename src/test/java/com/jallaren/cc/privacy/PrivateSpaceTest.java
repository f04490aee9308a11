package com.jallaren.cc.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.Telephony;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.jallaren.Start;
import com.jallaren.TestHost;
import com.jallaren.callcontrol.MyManager;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.db.ContactDb;
import com.jallaren.stubs.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The private space: its password page and what it takes in from the phone. */
@RunWith(RobolectricTestRunner.class)
public class PrivateSpaceTest {
	private LocalServer server;

	@Before
	public void accepted() throws Exception {
		server = TestHost.install();
		TestHost.acceptAgreement();
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void aLegacyPasswordOpensTheSpaceOnPageFiveAndIsThenStoredHashed() throws Exception {
		Preferences preferences = new Preferences();
		preferences.setPrivatePwd("2468");
		MyManager main = (MyManager) Start.launch(MyManager.class, new Intent(Intent.ACTION_MAIN));
		main.showPage(5);
		TestHost.waitFor(() -> main.findViewById(R.id.set_password_et) != null);
		((EditText) main.findViewById(R.id.set_password_et)).setText("2468");
		main.findViewById(R.id.set_password_enter).performClick();
		TestHost.waitFor(() -> true);
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(PrivacySpace.class.getName(), opened.getComponent().getClassName());
		assertFalse(preferences.containskey("private_password"));
		assertTrue(ContactDb.getInstance().hasPassword("" + "2468".hashCode()));
	}

	@Test
	public void importingFromAPhoneWithNoContactsSaysSo() throws Exception {
		// As the space's import choice opens it for the phone's contacts.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ImportPrivateContact.class);
		open.putExtra("from_where", 3);
		ImportPrivateContact importer = (ImportPrivateContact) Start.launch(ImportPrivateContact.class, open);
		TestHost.waitFor(() -> importer.getString(R.string.no_contacts).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void importingANumbersHistoryMovesEachOfItsSmsFromThePhoneIntoTheSpace() throws Exception {
		TestHost.sms("inbox", "13800138000", "first", 1000);
		TestHost.sms("sent", "13800138000", "reply", 2000);
		TestHost.sms("inbox", "13800138000", "newest", 3000);
		TestHost.sms("inbox", "13911112222", "other", 4000);
		Intent open = new Intent(RuntimeEnvironment.getApplication(), PrivacyConversation.class);
		open.putExtra("name", "Alice");
		open.putExtra("phone", "13800138000");
		PrivacyConversation conversation = (PrivacyConversation) Start.launch(PrivacyConversation.class, open);
		shadowOf(conversation).clickMenuItem(3);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestHost.waitFor(() -> conversation.smsList.size() == 3);
		// At the free level the tip to switch the space on shows, and closes after 10 s.
		PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(tip.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertFalse(tip.isShowing());
		Cursor left = RuntimeEnvironment.getApplication().getContentResolver()
				.query(Telephony.Sms.CONTENT_URI, null, null, null, null);
		assertEquals(1, left.getCount());
		left.close();
	}
}
