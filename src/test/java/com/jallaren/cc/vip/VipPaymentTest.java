package com.jallaren.cc.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.jallaren.Start;
import com.jallaren.TestHost;
import com.jallaren.callcontrol.MyManager;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.intercepted.InterceptedRecords;
import com.jallaren.stubs.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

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

		// An order left pending without its file is dropped, and paying again asks for the prices anew.
		vip.getFileStreamPath("pendingTransfer.xml").delete();
		new Preferences().setPendingTransfer(true);
		controller.pause().resume();
		vip.findViewById(8).performClick(); // pay again
		TestHost.waitFor(() -> vip.findViewById(R.id.two_inclsive_price_button_1) != null);
		controller.pause().stop().destroy(); // the user leaves: the price list's wait is cancelled
	}

	@Test
	public void unpaidBrowserPaymentEndsOnTheFailurePageWithNoQuestionLeft() throws Exception {
		Activity records = Start.launch(InterceptedRecords.class, new Intent());
		records.findViewById(R.id.inter_bottom_part_2).performClick(); // filter update
		ActivityController<VipActivity> controller = Robolectric.buildActivity(VipActivity.class,
				shadowOf(records).getNextStartedActivity()).setup();
		VipActivity vip = controller.get();
		TestHost.waitFor(() -> vip.findViewById(R.id.two_inclsive_price_button_1) != null);
		vip.findViewById(R.id.two_inclsive_price_button_1).performClick();
		TestHost.waitFor(() -> shadowOf(vip).peekNextStartedActivity().getData() != null); // the browser, after the introduction

		controller.pause().stop().restart().start().resume();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestHost.waitFor(() -> vip.findViewById(R.id.activity_name) != null && shadowOf(vip).getDialogById(520) == null);
		assertNull(shadowOf(vip).getDialogById(518)); // not asked again
	}

	@Test
	public void browserOrderResumedAtStartClosesItsRefreshAndIsNotAskedAgain() throws Exception {
		// What an order taken just before the app closed leaves behind (Command100CTransaction).
		Files.write(RuntimeEnvironment.getApplication().getFileStreamPath("pendingTransfer.xml").toPath(),
				("<Response><OperationType>10</OperationType><WapRechargeUrl>http://pay/</WapRechargeUrl>"
						+ "<CheckTimes>2</CheckTimes><CheckInterval>1</CheckInterval></Response>").getBytes("UTF-8"));
		new Preferences().setPendingTransfer(true);
		Activity main = Start.launch(MyManager.class, new Intent(Intent.ACTION_MAIN));
		ActivityController<VipActivity> controller = Robolectric.buildActivity(VipActivity.class,
				shadowOf(main).getNextStartedActivity()).setup(); // handle_pay
		VipActivity vip = controller.get();
		assertEquals("http://pay/", shadowOf(vip).getNextStartedActivity().getDataString());

		controller.pause().stop().restart().start().resume();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestHost.waitFor(() -> vip.getString(R.string.user_status_refreshed).equals(ShadowToast.getTextOfLatestToast())
				&& shadowOf(vip).getDialogById(520) == null);
		assertNull(shadowOf(vip).getDialogById(518)); // not asked again
	}
}
