package com.jallaren.cc.communi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.text.Spanned;
import android.widget.ListView;
import android.widget.TextView;

import com.jallaren.Start;
import com.jallaren.TestHost;
import com.jallaren.callcontrol.MyManager;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.common.NQLineClickable;
import com.jallaren.stubs.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A number's thread opened from the records page. Alone in its class: the call manager keeps the
 * application of the first test in a JVM, and the call is looked for in this test's.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicThreadTest {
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
	public void aThreadsSmsMenuCallsAndForwardsForItsNumberAndATappedNumberOpensItsMenu() throws Exception {
		MyManager main = RecordsPageTest.recordsPage("call 13911112222 tonight");
		ListView records = (ListView) main.findViewById(R.id.commu_list);
		records.performItemClick(null, 1, 1);
		SysContactsRecordDetail thread = (SysContactsRecordDetail) Start.launch(SysContactsRecordDetail.class,
				shadowOf(main).getNextStartedActivity());

		smsMenu(thread).getListView().performItemClick(null, 0, 0);
		assertEquals("tel:13800138000", shadowOf(thread.getApplication()).getNextStartedActivity().getDataString());
		smsMenu(thread).getListView().performItemClick(null, 2, 2);
		String forwarded = shadowOf(thread.getApplication()).getNextStartedActivity().getStringExtra("body");
		assertEquals(thread.getString(R.string.forwarding_sms, "\"" + thread.contactName + "<13800138000>\"")
				+ "call 13911112222 tonight", forwarded);

		TextView text = (TextView) thread.listView.getChildAt(0).findViewById(R.id.sms_top);
		Spanned body = (Spanned) text.getText();
		body.getSpans(0, body.length(), NQLineClickable.class)[0].onClick(text);
		assertEquals("13911112222", shadowOf((Dialog) ShadowDialog.getLatestDialog()).getTitle());
		// "Send message" opens compose to that number.
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
		assertEquals("13911112222", shadowOf(thread.getApplication()).getNextStartedActivity().getStringExtra("contact"));
	}

	/** Long press on the thread's message: its action menu. */
	private static AlertDialog smsMenu(SysContactsRecordDetail thread) {
		thread.listView.measure(480, 800);
		thread.listView.layout(0, 0, 480, 800);
		thread.listView.getChildAt(0).findViewById(R.id.sms_top).performLongClick();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}
}
