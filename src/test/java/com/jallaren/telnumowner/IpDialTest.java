package com.jallaren.telnumowner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.jallaren.ShadowXml;
import com.jallaren.Start;
import com.jallaren.TestHost;
import com.jallaren.callcontrol.AutoIPDial;
import com.jallaren.callcontrol.MyManager;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.config.Preferences;
import com.jallaren.stubs.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The IP dialling settings applied to the numbers the phone dials. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXml.class)
public class IpDialTest {
	private LocalServer server;
	private MyManager main;

	@Before
	public void open() throws Exception {
		server = TestHost.install();
		TestHost.acceptAgreement();
		main = (MyManager) Start.launch(MyManager.class, new Intent(Intent.ACTION_MAIN));
		// The service the main screen starts installs regins.db.
		TestHost.waitFor(() -> OwnerDatabase.getInstance(main).lookup("13810001234") != null);
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void longDistanceNumbersGetThePrefixLocalAndNoIpCityNumbersDoNot() throws Exception {
		// Settings → IP dialing: long-distance calls only, home 深圳 (755), the fourth preset (17901, one
		// of the prefixes the IP-call count knows), no IP for 广州 (20).
		Preferences preferences = new Preferences();
		preferences.setAutoIPDialMode(0);
		preferences.setLocalCityCode("755");
		preferences.setIPPrefixMode(3);
		preferences.setNoIpDialCityCode("20");

		assertEquals("1790113810001234", dial("13810001234"));
		assertEquals("075583001234", dial("075583001234"));
		assertEquals("02012345678", dial("02012345678"));
		assertEquals("110", dial("110"));
	}

	@Test
	public void allCallsWithACustomPrefixChosenOnTheSettingsScreenStaysStored() throws Exception {
		AutoIPDial settings = (AutoIPDial) Start.launch(AutoIPDial.class, new Intent());
		settings.getListView().performItemClick(null, 0, 0); // the mode row, the only one while off
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // All calls
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4); // no prefix yet: Custom prefix
		AlertDialog custom = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) custom.findViewById(R.id.nip_et_ipPrefix)).setText("17909");
		custom.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, new Preferences().getAutoIPDialMode());
		assertEquals("1790913810001234", dial("13810001234"));
	}

	@Test
	public void cancellingTheChoiceThatLongDistanceCallsOpenLeavesIpDialOff() throws Exception {
		AutoIPDial settings = (AutoIPDial) Start.launch(AutoIPDial.class, new Intent());
		settings.getListView().performItemClick(null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // Long-distance calls
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(2, new Preferences().getAutoIPDialMode());
		assertEquals("13810001234", dial("13810001234"));
	}

	@Test
	public void withIpDialOffTheTipComesAgainOnlyAfterALongDistanceCall() throws Exception {
		new Preferences().setLocalCityCode("755");
		NotificationManager notifications = main.getSystemService(NotificationManager.class);
		call("075583001234");
		assertNotNull(shadowOf(notifications).getNotification(R.string.ip_dial_notification));
		notifications.cancelAll();
		call("075583001234");
		assertNull(shadowOf(notifications).getNotification(R.string.ip_dial_notification));
		call("13810001234");
		assertNotNull(shadowOf(notifications).getNotification(R.string.ip_dial_notification));
	}

	/** Dials, then the phone's call states, each of which CallReceiver hands to the service. */
	private void call(String number) throws Exception {
		dial(number);
		for (String state : new String[] { TelephonyManager.EXTRA_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_IDLE }) {
			int started = shadowOf(main.getApplication()).getAllStartedServices().size();
			main.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
					.putExtra(TelephonyManager.EXTRA_STATE, state));
			TestHost.waitFor(() -> shadowOf(main.getApplication()).getAllStartedServices().size() > started);
		}
	}

	/** The phone's ordered NEW_OUTGOING_CALL broadcast; what its last receiver is left with is dialled. */
	private String dial(String number) {
		Intent call = new Intent(Intent.ACTION_NEW_OUTGOING_CALL);
		call.putExtra(Intent.EXTRA_PHONE_NUMBER, number);
		String[] dialled = new String[1];
		main.getApplication().sendOrderedBroadcast(call, null, new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				dialled[0] = getResultData();
			}
		}, null, Activity.RESULT_OK, number, null);
		shadowOf(Looper.getMainLooper()).idle();
		return dialled[0];
	}
}
