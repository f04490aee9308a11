package com.jallaren.callcontrol;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Enables OK once the name or the phone field holds text, and disables it again when both are
 * empty.
 */
class ContactNameWatcher implements TextWatcher {
	final AddContactToSysActivity activity;

	ContactNameWatcher(AddContactToSysActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.okButton.setEnabled(!TextUtils.isEmpty(activity.nameEdit.getText())
				|| !TextUtils.isEmpty(activity.phoneEdit.getText()));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
