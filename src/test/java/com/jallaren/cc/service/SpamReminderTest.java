package com.jallaren.cc.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.preference.Preference;
import android.widget.ListAdapter;

import com.jallaren.Start;
import com.jallaren.TestHost;
import com.jallaren.callcontrol.MyManager;
import com.jallaren.callcontrol.SmsInterceptRule;
import com.jallaren.stubs.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The daily spam reminder switch on the SMS rules screen, and the service's reminder alarm. */
@RunWith(RobolectricTestRunner.class)
public class SpamReminderTest {
	@Test
	public void theSwitchTurnsTheDailyReminderOffAndOn() throws Exception {
		LocalServer server = TestHost.install();
		try {
			TestHost.acceptAgreement();
			Start.launch(MyManager.class, new Intent(Intent.ACTION_MAIN)); // it starts the service
			assertTrue(reminderArmed());

			SmsInterceptRule rule = (SmsInterceptRule) Start.launch(SmsInterceptRule.class, new Intent());
			ListAdapter rows = rule.getPreferenceScreen().getRootAdapter();
			int row = 0;
			while (!"key_dialy_spam_sms_remind".equals(((Preference) rows.getItem(row)).getKey())) {
				row++;
			}
			rule.getListView().performItemClick(null, row, 0);
			assertFalse(reminderArmed());
			rule.getListView().performItemClick(null, row, 0);
			assertTrue(reminderArmed());
		} finally {
			server.stop();
		}
	}

	private static boolean reminderArmed() {
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(RuntimeEnvironment.getApplication()
				.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
			if (alarm.operation != null && "android.intent.action.SPAM_NOTIFICATION_ALARM"
					.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
				return true;
			}
		}
		return false;
	}
}
