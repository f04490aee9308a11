package com.jallaren.cc.vip;

import android.content.DialogInterface;

import com.jallaren.AppConfig;
import com.jallaren.LogUtil;
import com.jallaren.SmsRepository;

/**
 * Confirm payment listener.
 */
class PaymentConfirmListener implements DialogInterface.OnClickListener {
	private final VipActivity activity;

	PaymentConfirmListener(VipActivity vipActivity) {
		activity = vipActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		LogUtil.debugWithTrace(new Exception(), "DIALOG_NO_NEEDCONFIRM_VIP");

		// The same pending SMS is sent once per failureCount. For example, 3 sends it three times,
		// and 0 or less sends nothing.
		for (int i = 0; i < AppConfig.failureCount; i++) {
			LogUtil.debugWithTrace(new Exception(), "For Loop : " + i);
			SmsRepository.sendSms(activity.pendingAddress, activity.pendingText, null);
		}
		LogUtil.debugWithTrace(new Exception(), "For Loop Break ");

		// sendCount is reset to loginCount before the service handler is notified.
		AppConfig.sendCount = AppConfig.loginCount;
		activity.removeDialog(510);
		activity.serviceHandler.sendEmptyMessage(20481);
	}
}
