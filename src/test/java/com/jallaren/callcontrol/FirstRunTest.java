package com.jallaren.callcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.jallaren.Start;
import com.jallaren.TestHost;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.service.ControlService;
import com.jallaren.stubs.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** First run: the user agreement, then the main screen with the wizard once and the dial page. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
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
	public void agreementComesFirstAndAcceptingOpensTheDialPage() throws Exception {
		Activity manager = Start.launch(MyManager.class, new Intent(Intent.ACTION_MAIN));
		assertTrue(manager.isFinishing());
		Intent next = shadowOf(manager).getNextStartedActivity();
		assertEquals(Disclaimer.class.getName(), next.getComponent().getClassName());

		Activity disclaimer = Start.launch(Disclaimer.class, next);
		disclaimer.findViewById(R.id.button_yes).performClick();
		next = shadowOf(disclaimer).getNextStartedActivity();
		assertEquals(MyManager.class.getName(), next.getComponent().getClassName());

		MyManager main = (MyManager) Start.launch(MyManager.class, next);
		assertEquals(SoftWizardActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(2, main.currentPage);

		assertEquals(ControlService.class.getName(), shadowOf(main.getApplication())
				.getNextStartedService().getComponent().getClassName());
		// The host runs the service as the system would: it sets itself up and arms its alarms.
		assertTrue(ControlService.serviceRunning);
		assertFalse(shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());

		// The agreement and the wizard come once only.
		MyManager again = (MyManager) Start.launch(MyManager.class, new Intent(Intent.ACTION_MAIN));
		assertFalse(again.isFinishing());
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void aCallAndADateChangeWhileTheAgreementWaitsLeaveTheServicesSetUpToYes() throws Exception {
		Activity manager = Start.launch(MyManager.class, new Intent(Intent.ACTION_MAIN));
		Activity disclaimer = Start.launch(Disclaimer.class, shadowOf(manager).getNextStartedActivity());
		Intent ringing = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		ringing.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING);
		ringing.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "13800138000");
		disclaimer.sendBroadcast(ringing);
		disclaimer.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(500); // the call receiver's short hold
		TestHost.startServices();

		disclaimer.findViewById(R.id.button_yes).performClick();
		Start.launch(MyManager.class, shadowOf(disclaimer).getNextStartedActivity());
		assertFalse(new Preferences().getIsServiceFirstRun()); // the service made its first run
	}
}
