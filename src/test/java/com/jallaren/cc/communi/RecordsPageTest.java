package com.jallaren.cc.communi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.Telephony;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jallaren.ShadowSmsSending;
import com.jallaren.Start;
import com.jallaren.TestHost;
import com.jallaren.callcontrol.MyManager;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.common.CommonHelper;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.db.ContactDb;
import com.jallaren.cc.db.SmsDB;
import com.jallaren.cc.privacy.PrivacyConversation;
import com.jallaren.stubs.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The records page, MyManager's page 3, and what is sent from it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSmsSending.class)
public class RecordsPageTest {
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
	public void markAllAsReadClosesItsDialogWithItsToast() throws Exception {
		MyManager main = recordsPage("unread");
		shadowOf(main).clickMenuItem(1);
		Dialog progress = ShadowDialog.getLatestDialog();
		TestHost.waitFor(() -> !progress.isShowing());
		assertEquals(main.getString(R.string.mark_all_read_success), ShadowToast.getTextOfLatestToast());
		Cursor unread = main.getContentResolver().query(Telephony.Sms.CONTENT_URI, null, "read=0", null, null);
		assertEquals(0, unread.getCount());
		unread.close();
	}

	@Test
	public void aComposedSmsAndAThreadReplyShowSentOrFailedAsTheRadioReports() throws Exception {
		SendMessageActivity compose = compose();
		// The radio reports each recipient's message in turn.
		compose.receiverField.setText("13800138000,13900139000,13700137000");
		compose.messageBody.setText("see you at six");
		compose.findViewById(R.id.right_button).performClick();
		TestHost.waitFor(() -> ShadowSmsSending.sent().size() == 3);
		ShadowSmsSending.answer(Activity.RESULT_OK);
		TestHost.waitFor(() -> compose.isFinishing());
		Cursor sent = compose.getContentResolver().query(Telephony.Sms.CONTENT_URI, null, "type=2", null, null);
		assertEquals(3, sent.getCount());
		sent.close();

		// With several recipients compose only closes; the first one's thread is opened as the app opens it.
		CommonHelper.openContactRecord(compose, "13800138000");
		SysContactsRecordDetail thread = (SysContactsRecordDetail) Start.launch(SysContactsRecordDetail.class,
				shadowOf(compose).getNextStartedActivity());
		// 200 characters go in two parts, each part with its report.
		thread.messageInput.setText("are you there? ".repeat(13) + "call!");
		thread.findViewById(R.id.bottom_bar).findViewById(R.id.right_button).performClick();
		TestHost.waitFor(() -> ShadowSmsSending.sent().size() == 4);
		ShadowSmsSending.answer(2); // RESULT_ERROR_RADIO_OFF
		// The service reloads the records half a second after the store changes.
		TestHost.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return "Sent Failed ".equals(states(thread.listView));
		});
	}

	@Test
	public void twoPrivateRecipientsOfOneComposeEachReadSent() throws Exception {
		server.setUserLevel(4); // a paid user: the private space can be switched on
		ContactDb.getInstance().addContact(5, "13644447777");
		ContactDb.getInstance().addContact(5, "13655556666");
		SendMessageActivity compose = compose();
		TestHost.waitFor(() -> new Preferences().getNewUserLevel() == 4);
		PrivacyConversation conversation = (PrivacyConversation) Start.launch(PrivacyConversation.class,
				new Intent().putExtra("name", "Ann").putExtra("phone", "13644447777"));
		conversation.findViewById(R.id.is_privacy_space_open).performClick(); // switches the space on

		compose.receiverField.setText("13644447777,13655556666");
		compose.messageBody.setText("see you at six");
		compose.findViewById(R.id.right_button).performClick();
		TestHost.waitFor(() -> ShadowSmsSending.sent().size() == 2);
		// Both reports come after both sends.
		ShadowSmsSending.answer(Activity.RESULT_OK);
		TestHost.waitFor(() -> {
			try (Cursor sent = SmsDB.getInstance().getSmsByGroupType(1, 2)) {
				return sent.getCount() == 2;
			}
		});
	}

	/** Compose, opened from the first row of the records page. */
	static SendMessageActivity compose() throws InterruptedException {
		MyManager main = recordsPage("hi");
		((ListView) main.findViewById(R.id.commu_list)).performItemClick(null, 0, 0);
		return (SendMessageActivity) Start.launch(SendMessageActivity.class, shadowOf(main).getNextStartedActivity());
	}

	/** The send states shown in a thread's rows, oldest first. */
	private static String states(ListView rows) {
		StringBuilder states = new StringBuilder();
		for (int i = 0; i < rows.getCount(); i++) {
			TextView state = (TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.sms_state_text);
			if (state.getVisibility() == View.VISIBLE) {
				states.append(state.getText()).append(' ');
			}
		}
		return states.toString();
	}

	/** MyManager on page 3, with an unread SMS from 13800138000 in the phone. */
	static MyManager recordsPage(String body) throws InterruptedException {
		TestHost.sms("inbox", "13800138000", body, 1000);
		MyManager main = (MyManager) Start.launch(MyManager.class, new Intent(Intent.ACTION_MAIN));
		main.showPage(3);
		TestHost.waitFor(() -> true);
		return main;
	}
}
