package com.jallaren;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowSmsManager;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The host's part: a phone's radio sends SMS, and on SDK 35 Robolectric's SmsManager refuses to
 * divide a message ("Sms is not supported"). This shadow divides a text as a phone does (160 GSM
 * characters in one part or 153 in each of several; 70 or 67 for other texts), records each
 * message the app sends with the PendingIntents it hands over, and lets a test answer them as the
 * radio would, one report at a time: answer(Activity.RESULT_OK) for sent, any other code for a
 * failure. A test or the start runner that sends SMS names it in @Config(shadows).
 */
@Implements(SmsManager.class)
public class ShadowSmsSending extends ShadowSmsManager {
	/** One message handed to the radio. */
	public static final class Sent {
		public final String address;
		public final String text;
		final List<PendingIntent> sentIntents;

		Sent(String address, List<String> parts, List<PendingIntent> sentIntents) {
			this.address = address;
			this.text = String.join("", parts);
			this.sentIntents = sentIntents == null ? new ArrayList<PendingIntent>() : sentIntents;
		}
	}

	private static final List<Sent> sent = new ArrayList<Sent>();
	private static int answered;

	@Resetter
	public static void reset() {
		ShadowSmsManager.reset();
		sent.clear();
		answered = 0;
	}

	/** Every message sent so far, oldest first. */
	public static List<Sent> sent() {
		return sent;
	}

	/**
	 * Reports the result of each message not answered yet to the sent PendingIntents that came with
	 * it, one report at a time as the radio does: the main looper delivers each broadcast before the
	 * next is sent.
	 */
	public static void answer(int resultCode) {
		Context context = RuntimeEnvironment.getApplication();
		for (; answered < sent.size(); answered++) {
			for (PendingIntent pendingIntent : sent.get(answered).sentIntents) {
				if (pendingIntent != null) {
					Intent intent = shadowOf(pendingIntent).getSavedIntent();
					context.sendOrderedBroadcast(intent, null, null, null, resultCode, null, null);
					shadowOf(Looper.getMainLooper()).idle();
				}
			}
		}
	}

	@Implementation
	protected ArrayList<String> divideMessage(String text) {
		boolean gsm = text.chars().allMatch(c -> c < 128);
		int single = gsm ? 160 : 70;
		int part = gsm ? 153 : 67;
		ArrayList<String> parts = new ArrayList<String>();
		if (text.length() <= single) {
			parts.add(text);
			return parts;
		}
		for (int i = 0; i < text.length(); i += part) {
			parts.add(text.substring(i, Math.min(text.length(), i + part)));
		}
		return parts;
	}

	@Implementation
	@Override
	protected void sendTextMessage(String destinationAddress, String scAddress, String text,
			PendingIntent sentIntent, PendingIntent deliveryIntent) {
		super.sendTextMessage(destinationAddress, scAddress, text, sentIntent, deliveryIntent);
		List<PendingIntent> intents = new ArrayList<PendingIntent>();
		intents.add(sentIntent);
		sent.add(new Sent(destinationAddress, Collections.singletonList(text), intents));
	}

	@Implementation
	@Override
	protected void sendMultipartTextMessage(String destinationAddress, String scAddress,
			ArrayList<String> parts, ArrayList<PendingIntent> sentIntents,
			ArrayList<PendingIntent> deliveryIntents) {
		super.sendMultipartTextMessage(destinationAddress, scAddress, parts, sentIntents, deliveryIntents);
		sent.add(new Sent(destinationAddress, parts, sentIntents));
	}
}
