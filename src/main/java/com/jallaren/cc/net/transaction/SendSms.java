package com.jallaren.cc.net.transaction;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.jallaren.LogUtil;
import com.jallaren.SmsRepository;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.net.account.LoggedXmlReader;

import java.util.Vector;

/**
 * SMS billing screen. VipActivity.handlePay and MyManager.handlePendingTransfer start it for
 * result (request 0) when pendingTransfer.xml holds OperationType 1 to 4. It has no layout, only
 * dialogs: 1 the order's prompts, one after another, 2 sending failed (resend / exit). After the
 * user has confirmed the last prompt it sends the order's SMS: the i-th SmsContent to the i-th
 * SmsNumber. It never decides whether the payment went through: once the messages are handed to
 * the phone it ends with RESULT_OK and PaymentResult 206 (no result known here), and the caller
 * asks the server for the user level (4103).
 * Result extras: PaymentResult and SeqId (the order's), with the codes WapPay uses: 302 (prompts
 * shown) or 202 when the user cancels, 307 when the user gives up after a failed send.
 * Extras in: shouldShowPrompt shows the server's prompts; without it only a plain confirmation is
 * asked.
 */
public class SendSms extends Activity {
	private final Intent resultIntent = new Intent();
	private final Vector promptMessages = new Vector();
	int promptIndex = 0;
	private Vector<String> numbers;
	private Vector<String> contents;
	private boolean showPrompt = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoggedXmlReader order = new LoggedXmlReader(new ContentValues());
		if (!order.loadFile(getFileStreamPath("pendingTransfer.xml").getPath())
				|| !order.containsTag("SmsNumber")) {
			LogUtil.warnWithTrace(new Exception(), "no SMS order");
			setResult(Activity.RESULT_CANCELED);
			finish();
			return;
		}
		numbers = order.getValues("SmsNumber");
		contents = order.getValues("SmsContent");
		if (order.containsTag("SeqId")) {
			resultIntent.putExtra("SeqId", order.getText("SeqId"));
		}
		showPrompt = getIntent().getBooleanExtra("shouldShowPrompt", false);
		if (showPrompt) {
			// The same texts the 6001 prompt carries.
			promptMessages.addAll(Transaction.promptTexts(order));
		}
		if (promptMessages.isEmpty()) {
			promptMessages.add(getString(R.string.order_remind_info));
		}
		setResult(Activity.RESULT_CANCELED, resultIntent);
		promptIndex = 0;
		showDialog(1);
	}

	/**
	 * Button of dialog 1: the next prompt, or the SMS after the last one.
	 */
	void onPromptConfirmed() {
		removeDialog(1);
		promptIndex++;
		if (promptIndex < promptMessages.size()) {
			showDialog(1);
		} else {
			send();
		}
	}

	void cancelPayment() {
		removeDialog(1);
		end(Activity.RESULT_CANCELED, showPrompt ? 302 : 202);
	}

	/**
	 * Button of dialog 2: the user gives up after a failed send.
	 */
	void exitPayment() {
		removeDialog(2);
		end(Activity.RESULT_CANCELED, 307);
	}

	/**
	 * Sends every message of the order; dialog 2 when one of them cannot be handed over.
	 */
	void send() {
		removeDialog(2);
		PendingIntent sentIntent = PendingIntent.getBroadcast(this, 0, new Intent(), 0);
		for (int i = 0; i < numbers.size(); i++) {
			String content = i < contents.size() ? contents.get(i) : null;
			if (TextUtils.isEmpty(numbers.get(i)) || TextUtils.isEmpty(content)
					|| !SmsRepository.sendSms(numbers.get(i), content, sentIntent)) {
				LogUtil.warnWithTrace(new Exception(), "SMS " + i + " not sent");
				showDialog(2);
				return;
			}
		}
		end(Activity.RESULT_OK, 206);
	}

	private void end(int resultCode, int paymentResult) {
		resultIntent.putExtra("PaymentResult", paymentResult);
		setResult(resultCode, resultIntent);
		finish();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 1:
			return new AlertDialog.Builder(this)
					.setTitle(R.string.vip_service)
					.setMessage((CharSequence) promptMessages.get(promptIndex))
					.setCancelable(false)
					.setPositiveButton(R.string.confirm, new SendSmsDialogListener(this, 1))
					.setNegativeButton(R.string.cancel, new SendSmsDialogListener(this, 1)).create();
		case 2:
			return new AlertDialog.Builder(this)
					.setTitle(R.string.remind)
					.setMessage(R.string.send_fail)
					.setCancelable(false)
					.setPositiveButton(R.string.resend, new SendSmsDialogListener(this, 2))
					.setNegativeButton(R.string.cancel, new SendSmsDialogListener(this, 2)).create();
		}
		return super.onCreateDialog(id);
	}
}
