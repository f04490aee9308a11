package com.jallaren.cc.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.preference.Preference;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jallaren.Start;
import com.jallaren.TestHost;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.communi.SendMessageActivity;
import com.jallaren.cc.config.Preferences;
import com.jallaren.stubs.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The More screen's rows and the Settings screen's shake sensitivity row, tapped as a user does. */
@RunWith(RobolectricTestRunner.class)
public class MoreAndSettingsTest {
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
	public void recommendOpensTheComposeScreenAndAboutShowsTheAboutBox() {
		MoreActivity more = (MoreActivity) Start.launch(MoreActivity.class, new Intent());
		ListView list = (ListView) more.findViewById(R.id.setting_list);
		tap(list, list.findViewById(2));
		Intent compose = shadowOf(more).getNextStartedActivity();
		assertEquals(SendMessageActivity.class.getName(), compose.getComponent().getClassName());
		assertEquals(more.getString(R.string.recommend_text_content), compose.getStringExtra("body"));

		tap(list, list.findViewById(5));
		assertEquals(more.getString(R.string.about),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertNull(shadowOf(more).getNextStartedActivity());
	}

	@Test
	public void shakeSensitivityOpensTheShakeTestThatListensUntilCancelled() {
		// The phone's accelerometer (TestHost).
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		new Preferences().setShakeConnectCall(true);
		SettingActivity settings = (SettingActivity) Start.launch(SettingActivity.class, new Intent());
		ListView list = settings.getListView();
		Preference row = settings.findPreference("set_sensitivity");
		ListAdapter rows = list.getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			if (rows.getItem(i) == row) {
				list.performItemClick(null, i, i);
			}
		}
		ShadowAlertDialog test = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(settings.getString(R.string.shake_to_answer_try_dialog_title), test.getTitle().toString());
		assertEquals(1, shadowOf(sensors).getListeners().size());

		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shadowOf(sensors).getListeners().size());
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	private static void tap(ListView list, View row) {
		list.performItemClick(row, list.getPositionForView(row), 0);
	}
}
