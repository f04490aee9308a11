package com.jallaren;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.jallaren.cc.config.Preferences;
import com.jallaren.stubs.providers.CallLogProvider;
import com.jallaren.stubs.providers.ContactsProvider;
import com.jallaren.stubs.providers.SmsProvider;
import com.jallaren.stubs.server.LocalServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

/**
 * The host's part, for the start runner and the tests: what a phone and an installer give the app.
 * It registers the replacements of the phone's providers, reports the app's own task as the
 * running one, puts the native replacements where the app loads them from, and starts the local
 * replacement of the server that UrlConfig's setting points at.
 */
public final class TestHost {
	private TestHost() {
	}

	public static LocalServer install() throws Exception {
		Robolectric.setupContentProvider(SmsProvider.class, "sms");
		Robolectric.setupContentProvider(SmsProvider.class, "mms-sms");
		Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
		Robolectric.setupContentProvider(ContactsProvider.class, "contacts");
		Robolectric.setupContentProvider(CallLogProvider.class, "call_log");

		Application app = RuntimeEnvironment.getApplication();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, "com.jallaren.callcontrol.MyManager");
		task.baseActivity = task.topActivity;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(java.util.Collections.singletonList(task));
		File lib = new File(app.getFilesDir().getParentFile(), "lib");
		lib.mkdirs();
		for (String name : new String[] { "libSMSFilter.so", "libNqCrypto.so" }) {
			Files.copy(new File("target/native", name).toPath(), new File(lib, name).toPath(),
					StandardCopyOption.REPLACE_EXISTING);
		}

		File data = Files.createTempDirectory("server").toFile();
		LocalServer server = new LocalServer(data);
		System.setProperty("callcontrol.server", server.start());
		return server;
	}

	/** What accepting the user agreement and passing the wizard leave behind (FirstRunTest takes that path). */
	public static void acceptAgreement() {
		Preferences preferences = new Preferences();
		preferences.setShowFirstPage(false);
		preferences.setFirstOpen(false);
	}

	/** An unread SMS in the phone's store, in its box (inbox, sent, ...). */
	public static void sms(String box, String address, String body, long date) {
		ContentValues values = new ContentValues();
		values.put("address", address);
		values.put("body", body);
		values.put("date", date);
		values.put("read", 0);
		RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://sms/" + box), values);
	}

	/** Lets the main looper and the app's threads run until done holds, for at most 10 s. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(done.getAsBoolean());
	}
}
