package com.jallaren.cc.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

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

/** The contacts page (MyManager's page 1). */
@RunWith(RobolectricTestRunner.class)
public class ContactsListTest {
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
	public void contactsAreSortedCaseBlindWithChineseNamesByPinyinUnderLatinLetters() throws Exception {
		for (String name : new String[] { "Zoe Young", "张三", "bob lee", "Carl", "李四", "Adam" }) {
			TestHost.contact(name, "13800138000");
		}
		MyManager main = (MyManager) Start.launch(MyManager.class, new Intent(Intent.ACTION_MAIN));
		main.showPage(1);
		ListView list = (ListView) ((ViewGroup) main.findViewById(R.id.viewflow)).getChildAt(1)
				.findViewById(android.R.id.list);
		TestHost.waitFor(() -> list.getCount() == 7);
		StringBuilder rows = new StringBuilder();
		for (int i = 1; i < list.getCount(); i++) {
			ContactViewHolder row = (ContactViewHolder) list.getAdapter().getView(i, null, list).getTag();
			rows.append(row.nameView.getVisibility() == View.VISIBLE ? row.nameView.getText() + ":" : "")
					.append(row.numberView.getText()).append(' ');
		}
		assertEquals("A:Adam b:bob lee C:Carl L:李四 Z:张三 Zoe Young ", rows.toString());
	}

	@Test
	public void batchDeleteAfterAnEmptyWhiteListImportSaysThereAreNoContacts() throws Exception {
		// The white list's "from contacts" import, as ContactList starts it, with no contacts on the phone.
		Intent importing = new Intent().putExtra("com.jallaren.cc.EXTRA_SEARCH_MODE", 5).putExtra("group", 32);
		Activity search = Start.launch(ContactsSearchActivity.class, importing);
		TestHost.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		search.finish();
		ShadowDialog.reset();

		Activity delete = Start.launch(ContactsSearchActivity.class,
				new Intent().putExtra("com.jallaren.cc.EXTRA_SEARCH_MODE", 2));
		TextView empty = (TextView) delete.findViewById(android.R.id.empty);
		TestHost.waitFor(() -> empty.isShown());
		assertEquals(delete.getString(R.string.import_contact_empty_title), empty.getText().toString());
		assertNull(ShadowDialog.getLatestDialog());
	}
}
