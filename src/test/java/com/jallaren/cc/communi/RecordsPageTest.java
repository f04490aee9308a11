package com.jallaren.cc.communi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.provider.Telephony;

import com.jallaren.Start;
import com.jallaren.TestHost;
import com.jallaren.callcontrol.MyManager;
import com.jallaren.callcontrol.R;
import com.jallaren.stubs.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The records page, MyManager's page 3. */
@RunWith(RobolectricTestRunner.class)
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

	/** MyManager on page 3, with an unread SMS from 13800138000 in the phone. */
	static MyManager recordsPage(String body) throws InterruptedException {
		TestHost.sms("inbox", "13800138000", body, 1000);
		MyManager main = (MyManager) Start.launch(MyManager.class, new Intent(Intent.ACTION_MAIN));
		main.showPage(3);
		TestHost.waitFor(() -> true);
		return main;
	}
}
