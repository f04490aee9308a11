package com.jallaren.callcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;

import com.jallaren.Start;
import com.jallaren.TestHost;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.net.account.LoggedXmlReader;
import com.jallaren.cc.db.ContactDb;
import com.jallaren.stubs.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

/** What the app keeps from the server: policy files (4099), user level (4103: only a paid answer is stored). */
@RunWith(RobolectricTestRunner.class)
public class ServerDataTest {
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
	public void policyUpdateAppliesTheServersFiles() throws Exception {
		server.putResource("policy/TrashSMSDB", "2012010101", "[dirty.dat]\n7\tspamword\n".getBytes("UTF-8"));
		server.putResource("policy/BlackWhiteListDB.txt", "2012010101", ">[PubBlack]&13900001111|x#a-1$".getBytes("UTF-8"));
		ResourceUpdateActivity update = (ResourceUpdateActivity) Start.launch(ResourceUpdateActivity.class, new Intent());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		Preferences preferences = new Preferences();
		File dirty = new File(update.getFilesDir(), "dirty.dat");
		TestHost.waitFor(() -> "2012010101".equals(preferences.getTrashSmsVersion()) && dirty.isFile()
				&& ContactDb.getInstance().checkContact(14, "13900001111"));
		assertTrue(new String(Files.readAllBytes(dirty.toPath()), "UTF-8").contains("spamword"));
	}

	@Test
	public void userLevelCheckKeepsTheFreeLevelAndStoresAPaidOne() throws Exception {
		Preferences preferences = new Preferences();
		main.pendingReader.values.put("CheckTimes", "1");
		main.pendingReader.values.put("CheckInterval", "0");
		RepeatRequestThread check = new RepeatRequestThread(main, 1, false, 0);
		check.start();
		TestHost.waitFor(() -> !check.isAlive());
		assertEquals(32, preferences.getNewUserLevel());

		server.setUserLevel(4);
		// A new order, as after a purchase; the first check's retry may still be queued.
		main.pendingReader = new LoggedXmlReader(new ContentValues());
		main.pendingReader.values.put("CheckTimes", "1");
		main.pendingReader.values.put("CheckInterval", "0");
		RepeatRequestThread paid = new RepeatRequestThread(main, 1, false, 0);
		paid.start();
		TestHost.waitFor(() -> preferences.getNewUserLevel() == 4);
	}

}
