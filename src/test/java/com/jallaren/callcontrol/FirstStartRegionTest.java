package com.jallaren.callcontrol;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallaren.ShadowXml;
import com.jallaren.TestHost;
import com.jallaren.stubs.server.LocalServer;
import com.jallaren.telnumowner.PhoneStateReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The first start on a phone that has calls already: the records show their region from then on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXml.class)
public class FirstStartRegionTest {
	@Test
	public void recordsShowTheRegionAndOperatorOnceTheServiceInstalledTheRegionData() throws Exception {
		LocalServer server = TestHost.install();
		try {
			ContentValues call = new ContentValues();
			call.put(CallLog.Calls.NUMBER, "13810001234");
			call.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
			call.put(CallLog.Calls.DATE, System.currentTimeMillis());
			call.put(CallLog.Calls.DURATION, 30);
			RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
			TestHost.acceptAgreement();
			// The pages list the call, looking its region up, before the service it starts has run.
			ActivityController<MyManager> controller = Robolectric.buildActivity(MyManager.class,
					new Intent(Intent.ACTION_MAIN)).create().start().postCreate(null).resume().visible();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			TestHost.startServices();
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				if ("StartupThread".equals(thread.getClass().getSimpleName())) {
					thread.join(20000);
				}
			}

			// The user leaves the app and comes back to it.
			controller.pause().stop().restart().start().resume();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			TextView region = ((ViewGroup) controller.get().viewFlow).getChildAt(3).findViewById(R.id.intercept_region);
			assertEquals("北京 中国移动", region.getText().toString());
			// The ringing call's toast leaves out the municipality's district too.
			assertEquals("北京 中国移动", PhoneStateReceiver.getOwnerLocation(controller.get(), "13810001234", " "));
		} finally {
			server.stop();
		}
	}
}
