package com.jallaren.cc.net.transaction;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.jallaren.LogUtil;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.net.HttpHandler;
import com.jallaren.cc.net.account.LoggedXmlReader;

import java.util.Vector;

/**
 * WAP billing screen. VipActivity.handlePay and MyManager.handlePendingTransfer start it for
 * result (request 1) when pendingTransfer.xml holds OperationType 5 to 7. It has no layout, only
 * dialogs: 1 the order's prompts, one after another, 0 progress, 2 request failed (retry / exit).
 * After the user has confirmed the last prompt it switches to the WAP APN and requests the
 * order's WapRechargeUrl once. It never decides whether the payment went through: a fetched page
 * ends the screen with RESULT_OK and PaymentResult 206 (no result known here), and the caller asks
 * the server for the user level (4103).
 * Result extras: PaymentResult and SeqId (the order's). PaymentResult 302 (autoFlag "0") or 202
 * when the user cancels, 307 when the user gives up after a failed request.
 * Extras in: shouldShowPrompt shows the server's prompts; without it only a plain confirmation is
 * asked, and autoFlag is "1".
 */
public class WapPay extends Activity {
	/**
	 * "0" when the server's prompts were shown (started from the VIP screen), "1" when the pay
	 * step was resumed without them.
	 */
	String autoFlag = "0";
	Intent resultIntent = new Intent();
	Vector promptMessages = new Vector();
	int promptIndex = 0;
	HttpHandler payHelper;
	Handler messageHandler = new WapPayHandler(this);
	String lastUrl = null;
	String rechargeUrl = null;
	String body = null;
	String httpMethod = "GET";
	byte[] responseBytes = null;
	/**
	 * Set once a result is chosen, so a late response or a second cancel changes nothing.
	 */
	private boolean ending = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoggedXmlReader order = new LoggedXmlReader(new ContentValues());
		if (!order.loadFile(getFileStreamPath("pendingTransfer.xml").getPath())
				|| !order.containsTag("WapRechargeUrl")) {
			LogUtil.warnWithTrace(new Exception(), "no WAP order");
			setResult(Activity.RESULT_CANCELED);
			finish();
			return;
		}
		rechargeUrl = order.getText("WapRechargeUrl");
		if (order.containsTag("SeqId")) {
			resultIntent.putExtra("SeqId", order.getText("SeqId"));
		}
		boolean showPrompt = getIntent().getBooleanExtra("shouldShowPrompt", false);
		autoFlag = showPrompt ? "0" : "1";
		if (showPrompt) {
			// The same texts the 6001 prompt carries.
			promptMessages.addAll(Transaction.promptTexts(order));
		}
		if (promptMessages.isEmpty()) {
			promptMessages.add(getString(R.string.order_remind_info));
		}
		HttpHandler.setPreferences(0, new Preferences());
		payHelper = new HttpHandler(this);
		setResult(Activity.RESULT_CANCELED, resultIntent);
		promptIndex = 0;
		showDialog(1);
	}

	/**
	 * Called when the last prompt is confirmed.
	 */
	void startPayment() {
		showDialog(0);
		sendRequest();
	}

	void sendRequest() {
		responseBytes = null;
		new WapPayRequestThread(this).start();
	}

	/**
	 * Called on the UI thread once the request thread has the recharge page (or nothing).
	 */
	void handleResponse() {
		if (ending) {
			return;
		}
		removeDialog(0);
		if (responseBytes == null) {
			showDialog(2);
			return;
		}
		resultIntent.putExtra("PaymentResult", 206);
		setResult(Activity.RESULT_OK, resultIntent);
		waitForResult();
	}

	/**
	 * Restores the APN, then WapPayHandler closes the screen with the result set before.
	 */
	void waitForResult() {
		ending = true;
		showDialog(0);
		new WapPayPollThread(this).start();
	}

	/**
	 * The user stops a running request.
	 */
	void cancelPayment() {
		if (ending) {
			return;
		}
		payHelper.setCancelled(true);
		removeDialog(0);
		resultIntent.putExtra("PaymentResult", autoFlag.equals("0") ? 302 : 202);
		setResult(Activity.RESULT_CANCELED, resultIntent);
		waitForResult();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 0: {
			ProgressDialog progress = new ProgressDialog(this);
			progress.setTitle(R.string.vip_service);
			progress.setMessage(getString(R.string.wait_remind_info));
			progress.setIndeterminate(true);
			progress.setCancelable(false);
			if (!ending) {
				progress.setButton(getString(R.string.cancel), new WapPayCloseListener(this));
			}
			return progress;
		}
		case 1:
			return new AlertDialog.Builder(this)
					.setTitle(R.string.vip_service)
					.setMessage((CharSequence) promptMessages.get(promptIndex))
					.setCancelable(false)
					.setPositiveButton(R.string.confirm, new WapPayPromptListener(this))
					.setNegativeButton(R.string.cancel, new WapPayCancelListener(this)).create();
		case 2:
			return new AlertDialog.Builder(this)
					.setTitle(R.string.remind)
					.setMessage(R.string.SEND_RECEIVE_ERROR)
					.setCancelable(false)
					.setPositiveButton(R.string.resend, new WapPayRetryListener(this))
					.setNegativeButton(R.string.cancel, new WapPayExitListener(this)).create();
		}
		return super.onCreateDialog(id);
	}
}
