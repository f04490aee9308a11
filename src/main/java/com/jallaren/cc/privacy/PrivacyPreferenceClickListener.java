/*
 * Preference click handler on the privacy settings screen that opens KeyBoard with view 5 and
 * current step 7, returning true to mark the click as handled.
 */
package com.jallaren.cc.privacy;

import android.content.Intent;
import android.preference.Preference;

class PrivacyPreferenceClickListener implements Preference.OnPreferenceClickListener {

	final PrivacySetActivity activity;

	PrivacyPreferenceClickListener(PrivacySetActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(activity, KeyBoard.class);
		intent.putExtra("view", 5);
		intent.putExtra(KeyBoard.EXTRA_CURRENT_STEP, 7);
		activity.startActivity(intent);
		return true;
	}
}
