/*
 * Acts on the shake count that CallEndHelper collects: a count of exactly 1 answers the call, 30
 * or more hangs it up, and counts in between do nothing. The count is reset to 0 on every run.
 * Answering falls back to a headset-hook click when the call manager fails, and a success plays a
 * bell and vibrates. Hanging up may send the configured auto-reply SMS to host.phoneNumber.
 */
package com.jallaren.cc.service;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.Log;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.dualsim.CallManagerFactory;

class ShakeActionTask implements Runnable {

	private final CallEndHelper host;

	ShakeActionTask(CallEndHelper host) {
		this.host = host;
	}

	@Override
	public void run() {
		if (host.pendingCount == 1) {
			if (host.prefs.getShakeConnectCall()) {
				// With two enabled SIM cards, answerCall runs one extra time before the call whose
				// result is checked.
				if (CallManagerFactory.getCallManager().getEnabledSimCards().size() == 2) {
					CallManagerFactory.getCallManager().answerCall(host.context, true);
				}

				boolean res = CallManagerFactory.getCallManager().answerCall(
						host.context, true);

				if (!res) {
					Log.d("Test",
							"Error trying to answer using telephony service.  Falling back to headset.");
					res = host.clickHeadsetHook(host.context);
				}

				if (res) {
					MediaPlayer mediaPlayer = MediaPlayer.create(host.context,
							R.raw.jallaren_bell);
					mediaPlayer
							.setOnCompletionListener(new MediaPlayerReleaser(
									this));
					mediaPlayer.start();

					Vibrator vibrator = (Vibrator) host.context
							.getSystemService(Context.VIBRATOR_SERVICE);
					vibrator.vibrate(500);
				}
			}
		} else if (host.pendingCount >= 30) {
			if (host.prefs.getShakeHangUp()) {
				host.endCall(host.context);

				if (host.prefs.getAutoReplyAfterShake()) {
					String content = host.prefs.getAutoReplySmsContent();
					// The reply is sent only when both the number and the text are non-empty.
					if (!TextUtils.isEmpty(host.phoneNumber)
							&& !TextUtils.isEmpty(content)) {
						SmsManager.getDefault().sendTextMessage(host.phoneNumber,
								null, content, null, null);
					}
				}
				Vibrator vibrator = (Vibrator) host.context
						.getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(500);
			}
		}

		// Resetting here means the next shakes are counted from zero.
		host.pendingCount = 0;
	}
}
