package com.jallaren.cc.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.jallaren.TestHost;
import com.jallaren.callcontrol.R;
import com.jallaren.stubs.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

/** A price paid in the browser (4108): the screen waits for the user, then polls the user level (4103). */
@RunWith(RobolectricTestRunner.class)
public class VipPaymentTest {
	private LocalServer server;

	@Before
	public void open() throws Exception {
		server = TestHost.install();
		TestHost.acceptAgreement();
		Files.write(new File(server.getDataDir(), "prices.txt").toPath(),
				"Membership\n1|Month/10 yuan\n2|Year/90 yuan\n".getBytes("UTF-8"));
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void browserPaymentWaitsForTheUserThenPollsTheLevel() throws Exception {
		// As the main screen's VIP entry opens it.
		Intent intent = new Intent().putExtra(VipActivity.sceneIdKey, 1).putExtra(VipActivity.commandIdKey, 4108)
				.putExtra("request_inclusive_price", true);
		ActivityController<VipActivity> controller = Robolectric.buildActivity(VipActivity.class, intent).setup();
		VipActivity vip = controller.get();
		TestHost.waitFor(() -> vip.findViewById(R.id.two_inclsive_price_button_1) != null);
		vip.findViewById(R.id.two_inclsive_price_button_1).performClick();

		Intent[] browser = new Intent[1];
		TestHost.waitFor(() -> browser[0] != null || (browser[0] = shadowOf(vip).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, browser[0].getAction());
		assertTrue(browser[0].getDataString().contains("/pay?order="));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(vip.findViewById(R.id.activity_name)); // no result while the browser is open

		// Back from the browser: "Did the payment go through?"
		controller.pause().stop().restart().start().resume();
		assertNull(shadowOf(vip).getNextStartedActivity()); // the order was taken once
		ShadowAlertDialog question = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(vip.getString(R.string.pay_prompt), question.getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The server answers unpaid to each check: the failure page.
		TestHost.waitFor(() -> vip.findViewById(R.id.activity_name) != null);
		assertEquals(vip.getString(R.string.transaction_not_complete),
				((TextView) vip.findViewById(R.id.activity_name)).getText().toString());
	}
}
