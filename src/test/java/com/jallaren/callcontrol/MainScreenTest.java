package com.jallaren.callcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jallaren.Start;
import com.jallaren.TestHost;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.contacts.SlideBar;
import com.jallaren.cc.db.SmsDB;
import com.jallaren.cc.dial.DialingHelpDialog;
import com.jallaren.cloud.contact.ContactAccountComplete;
import com.jallaren.cloud.contact.ContactNetworkGuide;
import com.jallaren.cloud.contact.SyncDataDialog;
import com.jallaren.stubs.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** The main screen after the agreement was accepted: its six pages, the dial intent, the dialing help and a later intent. */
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
	public void aForcedUpdateEndsTheAppOnlyAfterTheStoredRemindersAreRead() {
		MyManager main = (MyManager) Start.launch(MyManager.class, new Intent(Intent.ACTION_MAIN));
		new Preferences().setForceSoftUpdate(true); // as the server's update answer stores it
		SmsDB.getInstance().createRemindMsg("Read me first");
		new ConfirmNoListener(main).onClick(null, DialogInterface.BUTTON_NEGATIVE); // No to the update offer
		AlertDialog remind = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Read me first", shadowOf(remind).getMessage().toString());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		remind.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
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

	@Test
	public void theFirstTapOnTheNumberOpensTheDialingHelpAndATouchClosesIt() {
		MyManager main = (MyManager) Start.launch(MyManager.class, new Intent(Intent.ACTION_MAIN));
		View number = ((ViewGroup) main.viewFlow).getChildAt(2).findViewById(R.id.show_number);
		number.performClick();
		Activity help = Start.launch(DialingHelpDialog.class, shadowOf(main).getNextStartedActivity());
		assertTrue(help.getWindow().isFloating());
		assertEquals(help.getString(R.string.dial_instruction), help.getTitle().toString());
		TextView text = (TextView) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(help.getString(R.string.dial_instruction_text), text.getText().toString());
		help.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(help.isFinishing());

		number.performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void afterAnAccountIsMadePageZeroAsksWhatToBackUpAndBackKeepsTheChoice() {
		ActivityController<MyManager> manager = Robolectric.buildActivity(MyManager.class, new Intent(Intent.ACTION_MAIN)).setup();
		MyManager main = manager.get();
		main.showPage(0);
		shadowOf(Looper.getMainLooper()).idle();
		((ViewGroup) main.viewFlow).getChildAt(0).findViewById(R.id.sync_press_to_backup).performClick();
		manager.pause();
		Activity guide = Start.launch(ContactNetworkGuide.class, shadowOf(main).getNextStartedActivity());
		guide.findViewById(R.id.contact_network_guide_create).performClick();
		// The account screens (CloudContactTest) end on this one, which goes back to the main screen.
		Activity complete = Start.launch(ContactAccountComplete.class, new Intent());
		manager.newIntent(shadowOf(complete).getNextStartedActivity()).resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, MyManager.currentPage);
		Dialog choice = ShadowDialog.getLatestDialog();
		assertTrue(choice instanceof SyncDataDialog && choice.isShowing());

		// Messages off (the second row without SIM contacts), then Back.
		ListView rows = (ListView) choice.findViewById(R.id.item_list);
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		choice.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		choice.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(choice.isShowing());
		Preferences preferences = new Preferences();
		assertFalse(preferences.getBackupSms());
		assertTrue(preferences.getBackupContacts() && preferences.getBackupCallLog());
		assertEquals(5, preferences.getBackupStyle());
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
