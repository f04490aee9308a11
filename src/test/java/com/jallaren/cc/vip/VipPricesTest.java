package com.jallaren.cc.vip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jallaren.ShadowXml;
import com.jallaren.Start;
import com.jallaren.TestHost;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.intercepted.InterceptedRecords;
import com.jallaren.stubs.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The blocked records' filter-update button opens the price list; a price without a unit and the hot tag. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXml.class)
public class VipPricesTest {
	private LocalServer server;

	@Before
	public void host() throws Exception {
		server = TestHost.install();
		TestHost.acceptAgreement();
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void filterUpdateShowsThePricesWithTheHotOne() throws Exception {
		Files.write(new File(server.getDataDir(), "prices.txt").toPath(),
				"Membership plans\n1_1|包月/10元 [HOT]\n1_2|包年/90\n".getBytes(StandardCharsets.UTF_8));
		Activity records = Start.launch(InterceptedRecords.class, new Intent());
		records.findViewById(R.id.inter_bottom_part_2).performClick();
		Intent next = shadowOf(records).getNextStartedActivity();
		assertEquals(VipActivity.class.getName(), next.getComponent().getClassName());

		Activity vip = Start.launch(VipActivity.class, next);
		TestHost.waitFor(() -> vip.findViewById(R.id.two_inclsive_price_button_2) != null);
		assertEquals("90", text(vip, R.id.two_inclsive_price_button_2));
		assertEquals(View.VISIBLE, vip.findViewById(R.id.two_inclsive_price_hot_icon_1).getVisibility());
		assertEquals(View.GONE, vip.findViewById(R.id.two_inclsive_price_hot_icon_2).getVisibility());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
