package com.jallaren.cc.communi;

import static org.junit.Assert.assertEquals;

import com.jallaren.ShadowSecondLine;
import com.jallaren.TestHost;
import com.jallaren.callcontrol.R;
import com.jallaren.stubs.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Compose on the dual-SIM device: a send button per card. Alone in its class: the SIM manager
 * keeps the device of the first test in a JVM.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSecondLine.class)
public class ComposeOnTwoSimsTest {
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
	public void bothCardButtonsWaitForARecipientAndAText() throws Exception {
		SendMessageActivity compose = RecordsPageTest.compose();
		assertEquals("false false", cardButtons(compose));
		compose.receiverField.setText("13800138000");
		compose.messageBody.setText("see you at six");
		assertEquals("true true", cardButtons(compose));
	}

	private static String cardButtons(SendMessageActivity compose) {
		return compose.findViewById(R.id.gsm_send_sms_btn).isEnabled() + " "
				+ compose.findViewById(R.id.cdma_send_sms_btn).isEnabled();
	}
}
