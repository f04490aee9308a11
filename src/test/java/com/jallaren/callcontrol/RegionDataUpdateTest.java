package com.jallaren.callcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.jallaren.ShadowXml;
import com.jallaren.Start;
import com.jallaren.TestHost;
import com.jallaren.cc.config.Preferences;
import com.jallaren.stubs.server.LocalServer;
import com.jallaren.telnumowner.OwnerDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;


/** "Update region data" on the region screen: 4114 lists the region files, 4115 fetches each, the segments are stored. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXml.class)
public class RegionDataUpdateTest {
	private LocalServer server;
	private MyManager main;

	@Before
	public void open() throws Exception {
		server = TestHost.install();
		TestHost.acceptAgreement();
		main = (MyManager) Start.launch(MyManager.class, new Intent(Intent.ACTION_MAIN));
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void newerRegionDataIsDownloadedAndItsSegmentsFound() throws Exception {
		OwnerDatabase owner = OwnerDatabase.getInstance(main);
		assertNull(owner.lookup("13900121234"));
		server.putResource("region/itp.txt", "20130105120000", "1390012 10\n1390013 22\n".getBytes("UTF-8"));

		TelRegion.remindMessages = null;
		TelRegion region = (TelRegion) Start.launch(TelRegion.class, new Intent());
		// The fifth row, "update region data"; the server's prompt is answered yes.
		region.getListView().performItemClick(null, 4, 4);
		TestHost.waitFor(() -> TelRegion.remindMessages != null && ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("20130105120000"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		Preferences preferences = new Preferences();
		TestHost.waitFor(() -> "20130105120000".equals(preferences.getItpVersion()) && owner.lookup("13900121234") != null);
		assertEquals("北京", owner.lookup("13900121234").getAsString("province"));
		assertEquals("天津", owner.lookup("+86 139 0013 0000").getAsString("district"));
		assertFalse(region.getFileStreamPath("itp").exists());
	}

}
