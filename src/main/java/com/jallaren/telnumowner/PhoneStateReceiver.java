package com.jallaren.telnumowner;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.jallaren.ApnHelper;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.config.Preferences;

import java.util.Timer;

/**
 * Shows where the other party's number belongs (province, city, operator) in a toast while a call
 * rings or is dialled, at the place chosen in the region-show setting. The toast goes away when
 * the call is answered or ends, or after SHOW_MILLIS on a timer (ReceiverTimerTask). A dialled
 * number also gets the IP prefix that the IP dialling settings call for.
 */
public class PhoneStateReceiver extends BroadcastReceiver {
	private static final long SHOW_MILLIS = 10000L;
	static boolean toastShowing = false;
	private static Toast toast;
	private static Timer timer;
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	@Override
	public void onReceive(Context context, Intent intent) {
		Preferences preferences = new Preferences();
		String number = null;
		if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
			// The number to dial is the ordered broadcast's result; null when the call was dropped.
			if (getResultData() != null) {
				dialIp(context, preferences, getResultData());
			}
			if (preferences.getIsOutgoingShowRegion()) {
				number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
			}
		} else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
			String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
			if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
				if (preferences.getIsIncomingShowRegion()) {
					number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
				}
			} else {
				hideToast();
				return;
			}
		}
		if (TextUtils.isEmpty(number)) {
			return;
		}
		String location = getOwnerLocation(context, number, " ");
		if (TextUtils.isEmpty(location)) {
			return;
		}
		showToast(context, location, preferences);
	}

	/**
	 * AutoIPDial's rule for a dialled number of known region: it is long-distance outside the home
	 * city (the service's IP dial tip reads this). Mode 0 (long-distance calls only) puts the IP
	 * prefix before a long-distance number, mode 1 (all calls) before any, except a number of the
	 * no-IP city; mode 2 is off. Short and service numbers have no region and stay as dialled.
	 */
	private void dialIp(Context context, Preferences preferences, String number) {
		ContentValues values = OwnerDatabase.getInstance(context).lookup(number);
		String cityCode = values == null ? null : values.getAsString("citycode");
		boolean areaCall = cityCode != null && !cityCode.equals(preferences.getLocalCityCode());
		preferences.setIsAreaCall(areaCall);
		int mode = preferences.getAutoIPDialMode();
		int prefixMode = preferences.getIPPrefixMode();
		if (cityCode == null || cityCode.equals(preferences.getNoIpDialCityCode()) || mode == 2
				|| mode == 0 && !areaCall || prefixMode < 0) {
			return;
		}
		// Modes 0 to 3 are the preset prefixes; 4 is the one the user typed.
		String prefix = prefixMode == 4 ? preferences.getIPPrefix()
				: context.getResources().getStringArray(R.array.choose_ip_dail_num)[prefixMode];
		setResultData(prefix + (number.startsWith("+86") ? number.substring(3) : number));
	}

	private void showToast(Context context, String location, Preferences preferences) {
		hideToast();
		toast = Toast.makeText(context.getApplicationContext(), location, Toast.LENGTH_LONG);
		int x = preferences.getToastRegionX();
		int y = preferences.getToastRegionY();
		// -1 means no place was saved: the toast keeps its default place.
		if (x != -1 || y != -1) {
			if (x == -1) {
				toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, Math.max(y, 0));
			} else {
				toast.setGravity(Gravity.TOP | Gravity.LEFT, x, Math.max(y, 0));
			}
		}
		toast.show();
		toastShowing = true;
		synchronized (PhoneStateReceiver.class) {
			if (timer == null) {
				timer = new Timer("owner_toast");
			}
			timer.schedule(new ReceiverTimerTask(this), SHOW_MILLIS);
		}
	}

	/**
	 * Safe from any thread: the toast is cancelled on the main thread.
	 */
	void hideToast() {
		toastShowing = false;
		final Toast shown = toast;
		toast = null;
		if (shown != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					shown.cancel();
				}
			});
		}
	}

	/**
	 * The number's province, city and operator joined by separator, leaving out parts that are
	 * not known; empty when the number is not known.
	 */
	public static String getOwnerLocation(Context context, String number, String separator) {
		StringBuilder location = new StringBuilder();
		ContentValues values = OwnerDatabase.getInstance(context).lookup(number);
		if (values != null) {
			// A municipality's district repeats its province (the special city codes).
			boolean special = ApnHelper.isInArray(values.getAsString("citycode"),
					context.getResources().getStringArray(R.array.special_city_code));
			String[] parts = { values.getAsString("province"), special ? null : values.getAsString("district"),
					values.getAsString("operator") };
			for (String part : parts) {
				if (TextUtils.isEmpty(part)) {
					continue;
				}
				if (location.length() > 0) {
					location.append(separator);
				}
				location.append(part);
			}
		}
		return location.toString();
	}
}
