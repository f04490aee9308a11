package com.jallaren.debug;

import static org.junit.Assert.assertArrayEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.jallaren.AppConfig;
import com.jallaren.Start;
import com.jallaren.TestHost;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.setting.MoreActivity;
import com.jallaren.stubs.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The debug screens opened by their manifest entries: the file manager's copy and the IMEI/IMSI change. */
@RunWith(RobolectricTestRunner.class)
public class DebugScreensTest {
	private LocalServer server;

	@Before
	public void host() throws Exception {
		server = TestHost.install();
	}

	@After
	public void stop() {
		// What ChangeIM leaves for the rest of the process.
		AppConfig.imei = null;
		AppConfig.imsi = null;
		AppConfig.syncEnabled = true;
		server.stop();
	}

	@Test
	public void aLongPressedFileIsCopiedToTheLogFolder() throws Exception {
		File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shown");
		folder.mkdirs();
		byte[] content = "a file to copy".getBytes(StandardCharsets.UTF_8);
		Files.write(new File(folder, "notes.txt").toPath(), content);
		Activity files = Start.launch(FileManagerActivity.class, new Intent().putExtra("rootpath", folder.getPath()));
		ListView list = (ListView) content(files);
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		File copy = new File(Environment.getExternalStorageDirectory(), "nq_log/notes.txt");
		TestHost.waitFor(() -> copy.length() == content.length);
		assertArrayEquals(content, Files.readAllBytes(copy.toPath()));
	}

	@Test
	public void theChangedImeiAndImsiGoWithTheNextRequest() throws Exception {
		Activity change = Start.launch(ChangeIM.class, new Intent());
		ViewGroup fields = (ViewGroup) content(change);
		((EditText) fields.getChildAt(0)).setText("356938035643809");
		fields.getChildAt(1).performClick();
		((EditText) fields.getChildAt(2)).setText("460001");
		fields.getChildAt(3).performClick();

		// More → "Check for updates" asks the server, which keeps the ids of each device it sees.
		MoreActivity more = (MoreActivity) Start.launch(MoreActivity.class, new Intent());
		ListView rows = (ListView) more.findViewById(R.id.setting_list);
		View update = rows.findViewById(3);
		rows.performItemClick(update, rows.getPositionForView(update), 0);
		File devices = new File(server.getDataDir(), "devices.properties");
		TestHost.waitFor(() -> read(devices).contains("device.356938035643809|460001367031272|"));
	}

	private static View content(Activity activity) {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static String read(File file) {
		try {
			return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
		} catch (IOException e) {
			return "";
		}
	}
}
