package com.jallaren.cc.communi;

import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextWatcher;

import com.jallaren.callcontrol.R;

/**
 * Watches the message body: shows the characters used against the capacity of the parts so far,
 * and enables the send buttons.
 */
class SmsTextWatcher implements TextWatcher {

	final SendMessageActivity activity;

	SmsTextWatcher(SendMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// calculateLength returns the message count, the code units used and the code units left
		// before another part is needed; used plus left is the capacity of the parts so far.
		int[] nums = SmsMessage.calculateLength(s.toString(), false);
		int count = nums[1];
		int limit = count + nums[2];
		activity.sendButton.setText(activity.getString(R.string.sms_send, count, limit));
		activity.textCount.setText(activity.getString(R.string.sms_text_count, count, limit));
		activity.updateSendButtons();
	}
}
