package com.jallaren.callcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jallaren.Start;
import com.jallaren.TestHost;
import com.jallaren.cc.contacts.SlideBar;
import com.jallaren.stubs.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** The main screen after the agreement was accepted: its six pages and the dial intent. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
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
	public void eachPageCanBeSwitchedToAndShowsItsOwnViews() {
		MyManager main = (MyManager) Start.launch(MyManager.class, new Intent(Intent.ACTION_MAIN));
		assertEquals(2, MyManager.currentPage);
		for (int page = 0; page < 6; page++) {
			main.showPage(page);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertEquals(page, MyManager.currentPage);
			assertTrue(main.getPage(page).created);
		}
		View flow = main.viewFlow;
		ViewGroup pages = (ViewGroup) flow;
		assertNotNull(pages.getChildAt(0).findViewById(R.id.sync_data_auto_progress));
		assertNotNull(find(pages.getChildAt(1), SlideBar.class));
		assertNotNull(pages.getChildAt(2).findViewById(R.id.btn_0));
		assertNotNull(pages.getChildAt(3).findViewById(R.id.sync_data_bottom_cancel));
		assertNotNull(find(pages.getChildAt(4), ClockView.class));
		assertNotNull(pages.getChildAt(5).findViewById(R.id.btnPrivate));
		assertEquals(main.getString(R.string.guanjia), main.menuAdapter.getTitle(4));
	}

	@Test
	public void aTelIntentOpensTheDialPageWithTheNumber() {
		Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:13800138000"));
		MyManager main = (MyManager) Start.launch(MyManager.class, dial);
		assertEquals(2, MyManager.currentPage);
		EditText number = (EditText) ((ViewGroup) main.viewFlow).getChildAt(2).findViewById(R.id.show_number);
		assertEquals("13800138000", number.getText().toString());
	}

	private static View find(View view, Class<?> type) {
		if (type.isInstance(view)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
