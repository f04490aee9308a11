package com.jallaren.cc.vip;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jallaren.LogUtil;
import com.jallaren.AppConfig;
import com.jallaren.callcontrol.R;
import com.jallaren.callcontrol.ResourceUpdateThread;
import com.jallaren.cc.db.SmsDB;
import com.jallaren.cc.net.account.LoggedXmlReader;
import com.jallaren.cc.net.transaction.WapRechargeTask;
import com.jallaren.cc.service.ControlService;

import java.util.Vector;

/**
 * Vip message handler.
 */
class VipMessageHandler extends Handler {
	/**
	 * Drives the VIP screen from service results. Every message is ignored while showFailInfo is
	 * true.
	 */
	private final VipActivity activity;

	VipMessageHandler(VipActivity vipActivity) {
		activity = vipActivity;
	}

	/* (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		LogUtil.debugWithTrace(new Exception(), "msg: " + msg + " isCancel: " + activity.showFailInfo);

		// While showFailInfo is set, nothing below runs, including closing wait dialogs.
		if (activity.showFailInfo) {
			return;
		}

		switch (msg.what) {

		/**
		 * The device cannot connect to the network.
		 */
		case 1:
			LogUtil.debugWithTrace(new Exception(), "NET_ERROR");
			// errorMessage is set before dialog 20482 is shown.
			activity.errorMessage = activity.getString(R.string.SEND_RECEIVE_ERROR);
			activity.dismissWaitDialogs();

			activity.showDialog(20482);
			ControlService.setHandler(activity.controlHandler);
			break;
		case 5: {
			LinearLayout updateFinishLayout = (LinearLayout) activity
					.findViewById(R.id.update_database_finish_layout);
			TextView statusText = (TextView) activity.findViewById(R.id.status_message);
			updateFinishLayout.setVisibility(View.VISIBLE);
			statusText.setText(activity.getString(R.string.database_version_message,
					activity.prefs.getTrashSmsVersion()));
			((LinearLayout) activity.findViewById(R.id.update_database_layout)).setVisibility(View.GONE);
			break;
		}
		case 400:
			LogUtil.debugWithTrace(new Exception(), "msg.arg2 = " + msg.arg2 + ",msg.arg1 = " + msg.arg1);

			// For 400, arg2 holds the result kind and arg1 holds the command.
			switch (msg.arg2) {

			case 0: {

				LogUtil.debugWithTrace(new Exception(), "Value.NORMAL_MSG_TYPE");

				activity.dismissWaitDialogs();

				// The progress bar on screen tells which request this result answers. The load
				// progress bar is checked first, then the database update bar, else the result is
				// treated as a command result.
				ProgressBar pb = (ProgressBar) activity.findViewById(R.id.vip_load_inclusive_progress_bar);
				if (pb != null) {
					if (pb.isShown()) {
						// A missing Level keeps the earlier userLevel. Text that is not a number
						// makes Integer.valueOf throw NumberFormatException.
						final String level = VipActivity.vipDoc.getText("Level");

						if (level != null) {
							activity.userLevel = Integer.valueOf(level);
						}

						// Levels other than 32, 4 and 1 leave the view as it is.
						if (activity.userLevel == 32) {
							activity.showRetryView();
						} else if (activity.userLevel == 4) {
							activity.showMemberExpired();
						} else if (activity.userLevel == 1) {
							activity.showPayForFreeInfo();
						}
						break;
					}
				}

				pb = (ProgressBar) activity.findViewById(R.id.dbupdate_progressBar);
				if (pb != null) {
					if (pb.isShown()) {

						LogUtil.debugWithTrace(new Exception(), "dbupdate_progressBar is shown");

						// Only the exact value "1" starts the update thread. Anything else shows
						// the finish layout.
						if (VipActivity.vipDoc.values.containsKey("DBUpdateSuccess")
								&& "1".equals(VipActivity.vipDoc.values.getAsString("DBUpdateSuccess"))) {

							ResourceUpdateThread resourceUpdateThread = new ResourceUpdateThread(activity,
									SmsDB.getInstance(), activity.prefs, VipActivity.vipDoc,
									activity.serviceHandler, false);
							resourceUpdateThread.start();
						} else {
							LogUtil.debugWithTrace(new Exception(), "filter enginer version is new already");
							LinearLayout updateFinishLayout;
							TextView statusText;
							updateFinishLayout = (LinearLayout) activity
									.findViewById(R.id.update_database_finish_layout);
							statusText = (TextView) activity.findViewById(R.id.status_message);

							updateFinishLayout.setVisibility(View.VISIBLE);

							String updateText = "";
							// The server text is used only when there is at least one Message
							// entry, and then only the first. Otherwise the fixed failure text
							// is shown.
							if (VipActivity.vipDoc.containsTag("Message") && VipActivity.vipDoc.getCount("Message") > 0) {
								updateText = VipActivity.vipDoc.getValueAt("Message", 0);
							}

							statusText.setText(TextUtils.isEmpty(updateText) ? activity
									.getString(R.string.database_update_fail_message) : updateText);

							((LinearLayout) activity.findViewById(R.id.update_database_layout)).setVisibility(View.GONE);
						}
						break;
					}
				}

				// Pending tasks take priority. Otherwise msg.obj must be a Vector of HTML strings.
				Vector vecMsgStr = AppConfig.pendingTasks.isEmpty() ? (Vector) msg.obj : AppConfig.pendingTasks;

				Vector v = new Vector();
				int size = vecMsgStr.size();
				for (int i = 0; i < size; i++) {
					// Markup is stripped to plain text, so "<b>Done</b>" becomes "Done".
					v.add(Html.fromHtml((String) vecMsgStr.get(i)).toString());
				}

				LogUtil.debugWithTrace(new Exception(), "isToUnsubscribe:" + activity.unsubscribing);

				if (activity.unsubscribing) {
					int level = -1;

					// When Level is absent, empty or not a number, the stored user level is used.
					if ((VipActivity.vipDoc.containsTag("Level")) && (!TextUtils.isEmpty(VipActivity.vipDoc.getText("Level")))) {
						try {
							level = new Integer(VipActivity.vipDoc.getText("Level"));
						} catch (Exception e) {
						}
					}
					if (level == -1) {
						level = activity.prefs.getNewUserLevel();
					}

					if (level == 32) {
						activity.showCommonUserView();
					}
					activity.unsubscribing = false;
				}

				activity.showMemberResult(v, 0);

				if (msg.arg1 == 4097) {
					LogUtil.debug("vip handler get command value");

					String customMsg = activity.getString(R.string.vip_common_text_command_code_1);
					// For command 4097, a non-empty msg.obj text replaces the default command
					// message. A Vector gives its elements as plain text, one per line.
					String objText = msg.obj.toString();
					if (msg.obj instanceof Vector) {
						StringBuilder sb = new StringBuilder();
						for (Object o : (Vector) msg.obj) {
							if (sb.length() > 0) {
								sb.append('\n');
							}
							sb.append(Html.fromHtml((String) o).toString());
						}
						objText = sb.toString();
					}
					if (!TextUtils.isEmpty(objText)) {
						customMsg = objText;
					}
					activity.showMessageView(customMsg);
				}

				break;
			}
			case 403: {

				LogUtil.debugWithTrace(new Exception(), "Value.NET_PROCESS_END_MSG_VALUE");

				// After a PayPal flow, the flag and URL are cleared and the page is refreshed.
				// Otherwise only the wait dialogs close.
				if (activity.payPalPending) {
					LogUtil.debugWithTrace(new Exception(), "isPaypal");
					activity.payPalPending = false;
					activity.wapRechargeUrl = null;
					activity.removeDialog(520);
					activity.refreshAfterPay();
				} else {
					activity.dismissWaitDialogs();
				}
				// For 4103, dialog 520 is removed in both branches and a refresh toast is shown.
				if (msg.arg1 == 4103) {
					activity.removeDialog(520);
					Toast.makeText(activity, activity.getString(R.string.user_status_refreshed), Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case 419: {

				WapRechargeTask wrt = new WapRechargeTask(activity, activity.serviceHandler);
				wrt.start();

				LogUtil.warnWithTrace(new Exception(), "WAP_CHECK_GET_PHONE_NUMBER");

				break;
			}
			case 6000: {

				LogUtil.debugWithTrace(new Exception(), "Value.");

				Vector vecMsgStr = AppConfig.pendingTasks.isEmpty() ? (Vector) msg.obj : AppConfig.pendingTasks;

				Vector v = new Vector();
				int size = vecMsgStr.size();
				for (int i = 0; i < size; i++) {
					v.add(Html.fromHtml((String) vecMsgStr.get(i)).toString());
				}

				activity.showMemberResult(v, 0);
				if (msg.arg1 == 4097) {
					LogUtil.debug(msg.obj.toString());
				} else {
					activity.showCommonUserView();
				}
				break;
			}

			case 6001: {

				LogUtil.debugWithTrace(new Exception(), "PROMPT_MSG_TYPE");

				LogUtil.errorWithTrace(new Exception(), "vip command :" + activity.actionType + " vecTransferMsg.size() "
						+ AppConfig.pendingTasks);
				// For action 4111, the prompts are stored statically and dialog 501 shows them one
				// by one from index 0. Other actions continue the purchase.
				if (activity.actionType == 4111) {

					VipActivity.promptIndex = 0;
					VipActivity.promptTexts = (Vector) msg.obj;
					LogUtil.debugWithTrace(new Exception(), "Msg Size = " + VipActivity.promptTexts.size());

					activity.dismissWaitDialogs();

					activity.showDialog(501);

				} else {
					activity.removeDialog(514);
					LoggedXmlReader mPendingTransfer = activity.getUserVipInfo();
					// customMessage keeps its earlier value when there is no Message tag.
					if (mPendingTransfer.containsTag("Message")) {
						activity.customMessage = mPendingTransfer.getText("Message");

						LogUtil.debug("---------->>> vip subscribe success content text:" + activity.customMessage);
					}
					// Pay way 0 goes straight to payment. Other ways show the price info first.
					if (activity.payWay == 0) {
						activity.handlePay();
					} else {
						activity.setPriceInfo();
					}
				}
				break;
			}

			default:
				break;
			}
			break;

		case 846:

			LogUtil.debugWithTrace(new Exception(), "ORDER_FAILED");

			activity.dismissWaitDialogs();

			// After a PayPal flow the end message (403) that follows refreshes the page once the
			// flag is cleared; refreshing here would ask dialog 518 again.
			if (!activity.payPalPending) {
				activity.refreshAfterPay();
			}
			ControlService.setHandler(activity.controlHandler);
			break;
		case 845:

			LogUtil.debug("SEND_SMS_OK");
			LogUtil.debug("NewUserLevel:" + activity.prefs.getNewUserLevel());
			activity.dismissWaitDialogs();
			// The pay-off page appears only once the stored level is no longer 32. The handler is
			// handed back in every case.
			if (activity.prefs.getNewUserLevel() != 32) {
				LogUtil.debug("is member");
				activity.showSuccessInfo();
			}
			LogUtil.debug("not member");

			ControlService.setHandler(activity.controlHandler);
			break;
		case 9009:

			LogUtil.errorWithTrace(new Exception(), "Test code  [NET_TRANSACTION_MSG]");

			// Only arg1 8 is acted on, and every other value is ignored.
			switch (msg.arg1) {
			case 8:
				activity.showRetryView();
				break;
			}
			break;
		case 406:
			// payWay is forced to 0 before the price info is rebuilt.
			activity.payWay = 0;
			activity.setPriceInfo();
			break;
		case 418: {
			LogUtil.warnWithTrace(new Exception(), "background check finish");
			activity.vipTransaction.next();
			break;
		}
		case 2323:
			activity.refreshPage();
			break;
		default:
			break;
		}

	}
}
