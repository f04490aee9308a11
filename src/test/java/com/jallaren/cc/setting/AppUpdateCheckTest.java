package com.jallaren.cc.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.jallaren.Start;
import com.jallaren.TestHost;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.config.Preferences;
import com.jallaren.stubs.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;


/** "Check update" on the More screen (4100): no update, an update installed, a failed request. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateCheckTest {
	private LocalServer server;
	private MoreActivity more;

	@Before
	public void open() throws Exception {
		server = TestHost.install();
		more = (MoreActivity) Start.launch(MoreActivity.class, new Intent());
	}

	@After
	public void stop() {
		more.netManager.cancel(more.lastUpdateTime);
		server.stop();
	}

	private void checkUpdate() {
		View row = new View(more);
		row.setId(3);
		new MoreMenuItemClickListener(more).onItemClick(null, row, 0, 3);
	}

	@Test
	public void sameVersionShowsTheServersNoUpdateAnswer() throws Exception {
		checkUpdate();
		TestHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& String.valueOf(text(ShadowAlertDialog.getLatestAlertDialog())).endsWith("is the latest."));
		assertFalse(new Preferences().getHaveAppUpdate());
		assertNull(more.updateInfo);
	}

	@Test
	public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
		server.putResource("update/callcontrol.apk", "210002", new byte[] { 'P', 'K' });
		checkUpdate();
		TestHost.waitFor(() -> more.updateInfo != null);
		assertTrue(new Preferences().getHaveAppUpdate());
		assertTrue(more.updateInfo.tag.contains("210002"));
		// Yes in the offer (dialog 11): the download runs, its progress dialog fills up.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent[] install = new Intent[1];
		TestHost.waitFor(() -> install[0] != null || (install[0] = shadowOf(more).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertArrayEquals(new byte[] { 'P', 'K' }, Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
	}

	@Test
	public void aStoppedServerShowsTheSendReceiveError() throws Exception {
		server.stop();
		checkUpdate();
		// The progress dialog ("connecting") comes first; the error dialog follows it.
		String error = more.getString(R.string.SEND_RECEIVE_ERROR);
		TestHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& error.equals(text(ShadowAlertDialog.getLatestAlertDialog())));
		assertFalse(new Preferences().getHaveAppUpdate());
	}

	private static String text(AlertDialog dialog) {
		CharSequence message = shadowOf(dialog).getMessage();
		return message == null ? null : message.toString();
	}

}
