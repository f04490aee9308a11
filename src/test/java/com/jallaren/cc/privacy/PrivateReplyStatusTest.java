package com.jallaren.cc.privacy;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;

import com.jallaren.ShadowSmsSending;
import com.jallaren.Start;
import com.jallaren.TestHost;
import com.jallaren.callcontrol.MyManager;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.db.SmsDB;
import com.jallaren.stubs.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A reply in a private conversation leaves the phone and its row follows the radio's report. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSmsSending.class)
public class PrivateReplyStatusTest {
	private LocalServer server;

	@Before
	public void host() throws Exception {
		server = TestHost.install();
		TestHost.acceptAgreement();
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void aReplyEndsSentOrFailedAsTheRadioReports() throws Exception {
		// The main screen starts the service whose receiver hears the sent reports.
		Start.launch(MyManager.class, new Intent(Intent.ACTION_MAIN));
		PrivacyConversation thread = (PrivacyConversation) Start.launch(PrivacyConversation.class,
				new Intent().putExtra("name", "Ann").putExtra("phone", "13800138000"));

		long sent = reply(thread, "see you at six");
		assertEquals("13800138000", ShadowSmsSending.sent().get(0).address);
		assertEquals("see you at six", ShadowSmsSending.sent().get(0).text);
		ShadowSmsSending.answer(Activity.RESULT_OK);
		TestHost.waitFor(() -> type(sent) == 2);

		long failed = reply(thread, "are you there?");
		ShadowSmsSending.answer(2); // RESULT_ERROR_RADIO_OFF
		TestHost.waitFor(() -> type(failed) == 5);
	}

	private static long reply(PrivacyConversation thread, String text) throws InterruptedException {
		int before = ShadowSmsSending.sent().size();
		thread.messageInput.setText(text);
		// The send button of the input bar (the rows have views of that id too).
		thread.findViewById(R.id.bottom_bar).findViewById(R.id.right_button).performClick();
		TestHost.waitFor(() -> ShadowSmsSending.sent().size() == before + 1);
		assertEquals(4, type(thread.lastSmsId));
		return thread.lastSmsId;
	}

	private static int type(long id) {
		try (Cursor row = SmsDB.getInstance().getSmsByRowId(id)) {
			row.moveToFirst();
			return row.getInt(row.getColumnIndex("type"));
		}
	}
}
