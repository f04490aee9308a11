package com.jallaren.cc.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.jallaren.TestHost;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.config.Preferences;
import com.jallaren.stubs.server.LocalServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** The service's own server calls: the user status check when it first runs, the regular and update checks its alarms start. */
@RunWith(RobolectricTestRunner.class)
public class ScheduledServerCallsTest {
	private static final String REGULAR = "android.intent.action.REGULAR";
	private static final String UPD = "android.intent.action.UPD";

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

		ShadowAlarmManager.ScheduledAlarm alarm = linkAlarm(REGULAR);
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
		long next = linkAlarm(REGULAR).getTriggerAtMs();
		long week = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(7);
		assertTrue(Math.abs(next - week) < TimeUnit.DAYS.toMillis(1));
		assertEquals(next, preferences.getNextLinkTimeMillisRegular());
	}

	@Test
	public void updateCheckWithTheAppClosedShowsTheNewVersionNotification() throws Exception {
		server.putResource("update/callcontrol.apk", "210002", new byte[] { 'P', 'K' });
		HttpServer relay = serverLeavingTheUpdateNoticeToTheService();
		try {
			// The user has left the app: none of its tasks is running.
			shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.emptyList());
			long due = System.currentTimeMillis() - 60_000;
			preferences.setNextLinkTimeMillisUpd(due);
			TestHost.startControlService();
			TestHost.waitFor(() -> !preferences.getUserLevelName().isEmpty());

			ShadowAlarmManager.ScheduledAlarm alarm = linkAlarm(UPD);
			assertEquals(due, alarm.getTriggerAtMs());
			alarm.operation.send();
			shadowOf(Looper.getMainLooper()).idle();
			TestHost.startServices();

			NotificationManager notifications = app.getSystemService(NotificationManager.class);
			TestHost.waitFor(() -> shadowOf(notifications).getNotification(R.string.new_system_notification) != null);
			Notification notice = shadowOf(notifications).getNotification(R.string.new_system_notification);
			assertEquals(app.getString(R.string.new_system_notification), notice.tickerText.toString());
		} finally {
			relay.stop(0);
		}
	}

	@Test
	public void startWithTheUpdateFlagShowsTheNewVersionNotification() throws Exception {
		app.startService(new Intent(app, ControlService.class).putExtra("isShowUpd", true));
		TestHost.startServices();

		NotificationManager notifications = app.getSystemService(NotificationManager.class);
		assertNotNull(shadowOf(notifications).getNotification(R.string.new_system_notification));
	}

	private ShadowAlarmManager.ScheduledAlarm linkAlarm(String action) {
		ShadowAlarmManager.ScheduledAlarm found = null;
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class))
				.getScheduledAlarms()) {
			if (alarm.operation != null
					&& action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
				assertEquals("one " + action + " alarm", null, found);
				found = alarm;
			}
		}
		assertNotNull(found);
		return found;
	}

	/**
	 * The server as it answers when the service is to show the update notice (SystemMessages
	 * display 2; LocalServer always leaves it to the screens, display 1): a relay in front of the
	 * local server passes every answer on, the update offer with that attribute changed.
	 */
	private HttpServer serverLeavingTheUpdateNoticeToTheService() throws IOException {
		String target = server.getUrl();
		HttpServer relay = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		relay.createContext("/", exchange -> {
			HttpURLConnection call = (HttpURLConnection) new URL(target + exchange.getRequestURI()).openConnection();
			byte[] body = exchange.getRequestBody().readAllBytes();
			if (body.length > 0) {
				call.setDoOutput(true);
				call.getOutputStream().write(body);
			}
			byte[] answer = new String(call.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1)
					.replace("<SystemMessages display=\"1\">", "<SystemMessages display=\"2\">")
					.getBytes(StandardCharsets.ISO_8859_1);
			exchange.getResponseHeaders().set("Content-Type", call.getContentType());
			exchange.sendResponseHeaders(call.getResponseCode(), answer.length == 0 ? -1 : answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		relay.start();
		System.setProperty("callcontrol.server", "http://127.0.0.1:" + relay.getAddress().getPort());
		return relay;
	}

}
