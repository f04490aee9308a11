package com.jallaren.callcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jallaren.Start;
import com.jallaren.TestHost;
import com.jallaren.cc.db.ContactDb;
import com.jallaren.stubs.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A contact group's members: the header row imports phone contacts into the group. */
@RunWith(RobolectricTestRunner.class)
public class GroupContactTest {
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
	public void aPhoneContactImportedIntoAGroupBecomesAMember() throws Exception {
		TestHost.contact("Anna", "139-0000-1111");
		Intent open = new Intent(RuntimeEnvironment.getApplication(), GroupContactActivity.class);
		open.putExtra("group", 2);
		GroupContactActivity members = (GroupContactActivity) Start.launch(GroupContactActivity.class, open);
		members.listView.performItemClick(null, 0, 0);
		ImportContactList contacts = (ImportContactList) Start.launch(ImportContactList.class,
				shadowOf(members).getNextStartedActivity());
		TestHost.waitFor(() -> contacts.listView.getCount() == 1);
		contacts.listView.performItemClick(null, 0, 0);
		contacts.findViewById(R.id.left_button).performClick();
		TestHost.waitFor(contacts::isFinishing);

		assertTrue(ContactDb.getInstance().checkContact(2, "13900001111"));
		members = (GroupContactActivity) Start.launch(GroupContactActivity.class, open);
		assertEquals(2, members.listView.getCount());
	}
}
