package com.jallaren.callcontrol;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.jallaren.Start;
import com.jallaren.TestHost;
import com.jallaren.cc.db.ContactDb;
import com.jallaren.stubs.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
