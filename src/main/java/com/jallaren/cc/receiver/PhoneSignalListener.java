package com.jallaren.cc.receiver;

import android.content.Context;
import android.telephony.PhoneStateListener;

import com.jallaren.cc.config.Preferences;

public class PhoneSignalListener extends PhoneStateListener {
	private Preferences preferences = new Preferences();

	public PhoneSignalListener(Context context) {
		super();
	}

	@Override
	public void onSignalStrengthChanged(int asu) {
		super.onSignalStrengthChanged(asu);

		if (asu <= 0) {
			preferences.setHasSignal(false);
		} else {
			preferences.setHasSignal(true);
		}
	}
}
