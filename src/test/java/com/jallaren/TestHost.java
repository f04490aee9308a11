package com.jallaren;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.telephony.TelephonyManager;

import com.jallaren.callcontrol.R;
import com.jallaren.callcontrol.StewardReportPage;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.service.ControlService;
import com.jallaren.stubs.providers.CallLogProvider;
import com.jallaren.stubs.providers.ContactsProvider;
import com.jallaren.stubs.providers.SmsProvider;
import com.jallaren.stubs.server.LocalServer;
import com.motorola.telephony.SecondaryTelephonyManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * The host's part, for the start runner and the tests: what a phone and an installer give the app.
 * It registers the replacements of the phone's providers, reports the app's own task as the
 * running one, puts the native replacements where the app loads them from, gives the phone's
 * accelerometer and the player's knowledge of the app's bell, and starts the local replacement of
 * the server that UrlConfig's setting points at. As the system does, it creates and starts each
 * service that the app starts (startServices, run by Start.launch and waitFor).
 */
public final class TestHost {
	/** The services created so far, by class; the system keeps one of each. */
	private static final Map<String, ServiceController<? extends Service>> services =
			new HashMap<String, ServiceController<? extends Service>>();
	/**
	 * The app's startService intents handed to their services so far. Kept by identity, not by
	 * count: a test may take an intent off Robolectric's list (getNextStartedService).
	 */
	private static final Set<Intent> handedIntents = Collections.newSetFromMap(new IdentityHashMap<Intent, Boolean>());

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
				.setTasks(Collections.singletonList(task));
		File lib = new File(app.getFilesDir().getParentFile(), "lib");
		lib.mkdirs();
		for (String name : new String[] { "libSMSFilter.so", "libNqCrypto.so" }) {
			Files.copy(new File("target/native", name).toPath(), new File(lib, name).toPath(),
					StandardCopyOption.REPLACE_EXISTING);
		}

		services.clear();
		handedIntents.clear();
		// A new phone: no messages sent yet and one line, until a test plays the dual-SIM device.
		ShadowSmsSending.reset();
		ShadowSecondLine.secondLine = null;
		// A new process: no SMS filter loaded and no page-4 scan result kept.
		if (SMSFilter.smsTypes != null) {
			SMSFilter.destroy();
			SMSFilter.smsTypes = null;
		}
		StewardReportPage.filteredSmsList = null;
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
				.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// The player learns the bell's length from its WAV header (the byte rate at offset 28).
		byte[] bell;
		try (InputStream in = app.getResources().openRawResource(R.raw.jallaren_bell)) {
			bell = in.readAllBytes();
		}
		int byteRate = (bell[28] & 0xff) | (bell[29] & 0xff) << 8 | (bell[30] & 0xff) << 16 | (bell[31] & 0xff) << 24;
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/"
				+ R.raw.jallaren_bell), new ShadowMediaPlayer.MediaInfo((bell.length - 44) * 1000 / byteRate, 0));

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

	/** A contact with one mobile number, put into the contacts replacement. */
	public static void contact(String name, String number) {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		long raw = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, new ContentValues()));
		ContentValues values = new ContentValues();
		values.put(Data.RAW_CONTACT_ID, raw);
		values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		values.put(StructuredName.DISPLAY_NAME, name);
		resolver.insert(Data.CONTENT_URI, values);
		values = new ContentValues();
		values.put(Data.RAW_CONTACT_ID, raw);
		values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
		values.put(Phone.NUMBER, number);
		values.put(Phone.TYPE, Phone.TYPE_MOBILE);
		resolver.insert(Data.CONTENT_URI, values);
	}

	/**
	 * Plays the dual-SIM device (model XT800) with both cards ready: the first card is the
	 * second line's ("phone2"), the second the phone's own. A test or the start runner that calls
	 * it names ShadowSecondLine in @Config(shadows).
	 */
	public static void playDualSimDevice() {
		ShadowBuild.setModel("XT800");
		TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setSimState(0, TelephonyManager.SIM_STATE_READY);
		shadowOf(telephony).setSimState(1, TelephonyManager.SIM_STATE_READY);
		shadowOf(telephony).setDeviceId("A1000012345678");
		shadowOf(telephony).setSubscriberId("460030912345678");
		ShadowSecondLine.secondLine = new SecondaryTelephonyManager("355511012345678", "460001234567890");
	}

	/** ControlService started as the main screen starts it, for a test that needs no main screen. */
	public static void startControlService() {
		Application app = RuntimeEnvironment.getApplication();
		app.startService(new Intent(app, ControlService.class).putExtra("start", true));
		startServices();
	}

	/**
	 * What the system does with the app's startService calls since the last time: it creates each
	 * service once and hands it every intent in turn.
	 */
	@SuppressWarnings("unchecked")
	public static void startServices() {
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
			if (!handedIntents.add(intent)) {
				continue;
			}
			String name = intent.getComponent().getClassName();
			ServiceController<? extends Service> service = services.get(name);
			if (service == null) {
				try {
					service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException("no service " + name, e);
				}
				services.put(name, service);
			}
			service.withIntent(intent).startCommand(0, handedIntents.size());
		}
	}

	/** Lets the main looper, the app's threads and the services it starts run until done holds, for at most 10 s. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			startServices();
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		startServices();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(done.getAsBoolean());
	}
}
