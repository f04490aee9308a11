package com.jallaren.callcontrol;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.Telephony;
import android.widget.ListView;
import android.widget.TextView;

import com.jallaren.Start;
import com.jallaren.TestHost;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.db.ContactDb;
import com.jallaren.stubs.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The spam scan of the inbox (blocked records' smart filter, page 4's clean-up). */
@RunWith(RobolectricTestRunner.class)
public class SpamSmsClearTest {
	private LocalServer server;

	@Before
	public void host() throws Exception {
		server = TestHost.install();
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void aBlackListedSendersMessageIsListedWithItsText() throws Exception {
		ContactDb.getInstance().addContact(11, "13700003333");
		TestHost.sms("inbox", "13700003333", "win a prize now", System.currentTimeMillis());
		// As the blocked records' smart filter opens it: a new scan, not page 4's last result.
		SpamSMSClearActivity.cached = false;
		SpamSMSClearActivity scan = (SpamSMSClearActivity) Start.launch(SpamSMSClearActivity.class, new Intent());
		TestHost.waitFor(() -> scan.listView.getCount() == 1);
		ListView list = scan.listView;
		TextView body = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.import_sms_body);
		assertEquals("win a prize now", body.getText().toString());
	}

	@Test
	public void page4sFirstOpenBeforeTheServicesFirstRunCountsTheSpamText() throws Exception {
		TestHost.acceptAgreement();
		page4sFirstOpenBeforeTheServiceCountsTheSpamText();
	}

	@Test
	public void page4sFirstOpenBeforeTheServiceUpgradesItsRulesCountsTheSpamText() throws Exception {
		TestHost.acceptAgreement();
		new Preferences().setIsServiceFirstRun(false); // an earlier version ran; version_update_5 is unset
		page4sFirstOpenBeforeTheServiceCountsTheSpamText();
	}

	private static void page4sFirstOpenBeforeTheServiceCountsTheSpamText() throws Exception {
		ContactDb.getInstance().addContact(11, "13700003333");
		TestHost.sms("inbox", "13700003333", "see you at six", System.currentTimeMillis());
		TestHost.sms("inbox", "13800004444", "online casino, free chips tonight", System.currentTimeMillis());
		MyManager main = Robolectric.buildActivity(MyManager.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		main.showPage(4);
		StewardReportPage page = (StewardReportPage) main.getPage(4);
		Thread.sleep(500); // the page's scan has started; the service is created after it
		TestHost.waitFor(() -> spamTitle(page).equals(main.getString(R.string.steward_spam_found, 2)));
	}

	@Test
	public void page4sCleanUpAndPage4AfterItShowOnlyTheRowsLeft() throws Exception {
		TestHost.acceptAgreement();
		for (String number : new String[] { "13700001111", "13700002222" }) {
			ContactDb.getInstance().addContact(11, number);
			TestHost.sms("inbox", number, "win a prize now", System.currentTimeMillis());
		}
		ActivityController<MyManager> manager = Robolectric.buildActivity(MyManager.class, new Intent(Intent.ACTION_MAIN)).setup();
		MyManager main = manager.get();
		main.showPage(4);
		StewardReportPage page = (StewardReportPage) main.getPage(4);
		TestHost.waitFor(() -> spamTitle(page).equals(main.getString(R.string.steward_spam_found, 2)));
		page.adapter.getChildView(spamGroup(page), 0, true, null, page.listView)
				.findViewById(StewardReportPage.GROUP_SPAM).performClick();
		manager.pause();
		SpamSMSClearActivity clean = (SpamSMSClearActivity) Start.launch(SpamSMSClearActivity.class,
				shadowOf(main).getNextStartedActivity());
		clean.listView.performItemClick(null, 0, 0); // one of the two rows is kept
		clean.deleteButton.performClick();
		TestHost.waitFor(() -> inbox(main) == 1 && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		// The result dialog's button (View details at the free level) reloads the list.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, clean.listView.getCount());
		assertEquals(clean.getString(R.string.delete) + "(1)", clean.deleteButton.getText().toString());
		clean.finish();
		manager.resume();
		TestHost.waitFor(() -> spamTitle(page).equals(main.getString(R.string.steward_spam_found, 1)));
	}

	private static int inbox(MyManager main) {
		Cursor inbox = main.getContentResolver().query(Telephony.Sms.Inbox.CONTENT_URI, null, null, null, null);
		int count = inbox.getCount();
		inbox.close();
		return count;
	}

	private static int spamGroup(StewardReportPage page) {
		for (int i = 0; i < page.adapter.getGroupCount(); i++) {
			if (((StewardGroupItem) page.adapter.getGroup(i)).itemId == StewardReportPage.GROUP_SPAM) {
				return i;
			}
		}
		return -1;
	}

	private static String spamTitle(StewardReportPage page) {
		int group = spamGroup(page);
		return group < 0 ? "" : ((StewardGroupItem) page.adapter.getGroup(group)).collapsedTitle;
	}
}
