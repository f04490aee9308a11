package com.jallaren;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallaren.stubs.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): `mvn -q test -Dtest=Start [-Dactivity=<class>] [-Ddevice=xt800]`. It
 * does the host's part and no more (TestHost, the phone's SAX parser through ShadowXml, its tab
 * activities through ShadowLocalActivityManager, SMS sending through ShadowSmsSending, and with
 * -Ddevice=xt800 the dual-SIM device with its second line through ShadowSecondLine): it starts the
 * manifest's launcher activity and the services the app starts, follows the activities that the app
 * itself starts, prints the window's title and the text of each visible view, and writes the screen
 * to target/screen.png. Not a test of its own: the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = { ShadowXml.class, ShadowLocalActivityManager.class, ShadowSmsSending.class,
		ShadowSecondLine.class })
public class Start {
	@Test
	public void start() throws Exception {
		LocalServer server = TestHost.install();
		if ("xt800".equalsIgnoreCase(System.getProperty("device"))) {
			TestHost.playDualSimDevice();
		}
		try {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			String name = System.getProperty("activity");
			if (name == null || name.isEmpty()) {
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
				List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
						.queryIntentActivities(intent, 0);
				name = found.get(0).activityInfo.name;
			}
			Activity activity = show(Class.forName(name), intent);
			print(activity);
		} finally {
			server.stop();
		}
	}

	/** Starts the activity and, as the system would, each one that it starts while it finishes. */
	private static Activity show(Class<?> cls, Intent intent) throws ClassNotFoundException {
		Activity activity = launch(cls, intent);
		Intent next = shadowOf(activity).getNextStartedActivity();
		while (next != null && activity.isFinishing() && next.getComponent() != null) {
			activity = launch(Class.forName(next.getComponent().getClassName()), next);
			next = shadowOf(activity).getNextStartedActivity();
		}
		return activity;
	}

	/**
	 * An activity that finishes in onCreate is neither started nor resumed, as on a phone; the
	 * services that it starts are created and started.
	 */
	@SuppressWarnings("unchecked")
	public static Activity launch(Class<?> cls, Intent intent) {
		ActivityController<? extends Activity> controller =
				Robolectric.buildActivity((Class<? extends Activity>) cls, intent).create();
		if (!controller.get().isFinishing()) {
			controller.start().postCreate(null).resume().visible();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		TestHost.startServices();
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	private static void print(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		int width = 480;
		int height = 800;
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		System.out.println("Activity: " + activity.getClass().getName());
		System.out.println("Title: " + activity.getTitle());
		printTexts(root);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: target/screen.png");
	}

	private static void printTexts(View view) {
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				System.out.println("  " + view.getClass().getSimpleName() + ": " + text);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
