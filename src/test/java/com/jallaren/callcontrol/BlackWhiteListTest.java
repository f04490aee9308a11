package com.jallaren.callcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jallaren.ShadowLocalActivityManager;
import com.jallaren.Start;
import com.jallaren.TestHost;
import com.jallaren.cc.customtabcontrols.TabHostEx;
import com.jallaren.stubs.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The black and white lists: a number added on the add screen shows in its list's tab only. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
public class BlackWhiteListTest {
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
	public void aNumberAddedToTheBlackListIsListedInItsTabOnly() {
		Intent add = new Intent(RuntimeEnvironment.getApplication(), AddContactActivity.class);
		add.putExtra("group", 11);
		AddContactActivity screen = (AddContactActivity) Start.launch(AddContactActivity.class, add);
		((EditText) screen.findViewById(R.id.add_name_edit)).setText("Spammer");
		((EditText) screen.findViewById(R.id.add_phone_edit)).setText("13800138000");
		screen.findViewById(R.id.ok_button).performClick();
		assertTrue(screen.isFinishing());

		BlackWhiteTab tabs = (BlackWhiteTab) Start.launch(BlackWhiteTab.class, new Intent());
		ListView black = (ListView) tabs.getLocalActivityManager().getCurrentActivity().findViewById(R.id.mlistview);
		// The header row ("add to black list") and the number.
		assertEquals(2, black.getCount());
		assertTrue(rowText(black, 1).contains("Spammer"));

		((TabHostEx) tabs.findViewById(R.id.tabhost_ex)).setCurrentTab(1);
		ListView white = (ListView) tabs.getLocalActivityManager().getCurrentActivity().findViewById(R.id.mlistview);
		assertEquals(1, white.getCount());
	}

	private static String rowText(ListView list, int position) {
		StringBuilder text = new StringBuilder();
		collect(list.getAdapter().getView(position, null, list), text);
		return text.toString();
	}

	private static void collect(View view, StringBuilder text) {
		if (view instanceof TextView) {
			text.append(((TextView) view).getText()).append(' ');
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), text);
			}
		}
	}
}
