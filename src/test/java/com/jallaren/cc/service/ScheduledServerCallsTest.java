package com.jallaren.cc.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import com.jallaren.TestHost;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.config.Preferences;
import com.jallaren.stubs.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.concurrent.TimeUnit;

/** The service's own server calls: the user status check when it first runs, the regular check its alarm starts. */
@RunWith(RobolectricTestRunner.class)
public class ScheduledServerCallsTest {
	private static final String REGULAR = "android.intent.action.REGULAR";

	private LocalServer server;
	private Application app;
	private Preferences preferences;

	@Before
	public void start() throws Exception {
		server = TestHost.install();
		app = RuntimeEnvironment.getApplication();
		preferences = new Preferences();
		preferences.setShowFirstPage(false); // the user agreement was accepted
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void firstRunStoresTheUserTheServerRegistered() throws Exception {
		TestHost.startControlService();

		TestHost.waitFor(() -> !preferences.getUserLevelName().isEmpty()); // the answer's user info, stored last
		assertEquals(1, preferences.getUserStatus());
		assertEquals("100001", preferences.getUID()); // the first id a new server hands out
		assertEquals(LocalServer.FREE_LEVEL, preferences.getNewUserLevel());
		assertEquals("Ordinary user", preferences.getUserLevelName());
	}

	@Test
	public void regularAlarmRearmsTheNextCheckAndShowsTheReminder() throws Exception {
		server.addReminder("1", "Your spam rules are a month old", null);
		long due = System.currentTimeMillis() - 60_000; // the phone was off when the check fell due
		preferences.setNextLinkTimeMillisRegular(due);
		TestHost.startControlService();
		TestHost.waitFor(() -> !preferences.getUserLevelName().isEmpty()); // the first run's status check is done

		ShadowAlarmManager.ScheduledAlarm alarm = regularAlarm();
		assertEquals(due, alarm.getTriggerAtMs());
		// The alarm goes off: its broadcast reaches AlarmReceiver, which starts the service.
		int started = shadowOf(app).getAllStartedServices().size();
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(started + 1, shadowOf(app).getAllStartedServices().size());
		TestHost.startServices();

		NotificationManager notifications = app.getSystemService(NotificationManager.class);
		TestHost.waitFor(() -> shadowOf(notifications).getNotification(R.string.remind_notification) != null);
		Notification reminder = shadowOf(notifications).getNotification(R.string.remind_notification);
		assertEquals("Your spam rules are a month old", reminder.tickerText.toString());

		// The answer's NextLinkTime is 7 (days): the next check is armed a week on, and kept.
		long next = regularAlarm().getTriggerAtMs();
		long week = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(7);
		assertTrue(Math.abs(next - week) < TimeUnit.DAYS.toMillis(1));
		assertEquals(next, preferences.getNextLinkTimeMillisRegular());
	}

	private ShadowAlarmManager.ScheduledAlarm regularAlarm() {
		ShadowAlarmManager.ScheduledAlarm found = null;
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class))
				.getScheduledAlarms()) {
			if (alarm.operation != null
					&& REGULAR.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
				assertEquals("one regular alarm", null, found);
				found = alarm;
			}
		}
		assertNotNull(found);
		return found;
	}

}
