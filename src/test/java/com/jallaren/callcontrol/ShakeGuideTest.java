package com.jallaren.callcontrol;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.widget.TextView;

import com.jallaren.Start;
import com.jallaren.TestHost;
import com.jallaren.stubs.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;

/** The wizard's shake guide: its test gesture hears the accelerometer and rings the bell. */
@RunWith(RobolectricTestRunner.class)
public class ShakeGuideTest {
	private LocalServer server;

	@Before
	public void host() throws Exception {
		server = TestHost.install();
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void aShakeThenStillnessAnswersTheTestGesture() {
		SoftWizardActivity guide = (SoftWizardActivity) Start.launch(SoftWizardActivity.class, new Intent());
		guide.findViewById(R.id.first_use_guide_shake_to_answer_gesure_wrapper_layout).performClick();
		TextView message = (TextView) ShadowAlertDialog.getLatestAlertDialog()
				.findViewById(R.id.try_shake_dialog_message_text);

		SensorManager sensors = (SensorManager) guide.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// The detector averages five readings at a time: eight swings of the hand, then stillness.
		for (int group = 0; group < 12; group++) {
			float x = group < 8 ? (group % 2 == 0 ? 20f : -20f) : 0f;
			for (int i = 0; i < 5; i++) {
				shadowOf(sensors).sendSensorEventToListeners(
						SensorEventBuilder.newBuilder(accelerometer, new float[] { x, 0f, 9.8f }).build());
			}
		}
		assertEquals(guide.getString(R.string.first_use_guide_try_shake_to_answer_dialog_success_message),
				message.getText().toString());
		assertEquals(500, shadowOf((Vibrator) guide.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}
}
