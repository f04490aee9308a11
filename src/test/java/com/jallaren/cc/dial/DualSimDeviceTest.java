package com.jallaren.cc.dial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import com.jallaren.ShadowSecondLine;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The dial page on the dual-SIM device: a call button per card, and *#06# names both cards. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSecondLine.class)
public class DualSimDeviceTest {
	private LocalServer server;

	@Before
	public void host() throws Exception {
		server = TestHost.install();
		TestHost.playDualSimDevice();
		TestHost.acceptAgreement();
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void eachCardHasItsCallButtonAndStar06ShowsBothIds() {
		MyManager main = (MyManager) Start.launch(MyManager.class, new Intent(Intent.ACTION_MAIN));
		View page = main.getWindow().getDecorView();
		ImageButton firstCard = (ImageButton) page.findViewById(R.id.add_contact_by_number);
		assertEquals(R.drawable.dialing_g_card, shadowOf(firstCard.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.dialing_c_card,
				shadowOf(((ImageButton) page.findViewById(R.id.call_number)).getDrawable()).getCreatedFromResId());

		for (int id : new int[] { R.id.btn_1, R.id.btn_3, R.id.btn_8 }) {
			page.findViewById(id).performClick();
		}
		firstCard.performClick();
		Intent call = shadowOf(main.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:138", call.getDataString());
		assertEquals("GSM", call.getStringExtra("phone"));

		for (int id : new int[] { R.id.btn_xing, R.id.btn_jing, R.id.btn_0, R.id.btn_6, R.id.btn_jing }) {
			page.findViewById(id).performClick();
		}
		String ids = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(ids, ids.contains("MEID:A1000012345678") && ids.contains("IMEI:355511012345678"));
	}
}
