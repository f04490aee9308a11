/*
 * Activity with no content view that runs an update flow through managed dialogs and a Handler.
 * onResume shows either the download progress dialog, when the static downloadStarted flag is set,
 * or the update confirmation. It then consumes a pending transfer file once, and
 * sendRemindToHandler posts that file's messages as MSG_SHOW_REMIND_DIALOG. finishUpdate shows
 * remind messages stored in SmsDB one dialog at a time and, for a forced update, stops
 * ControlService and restarts the app. Static fields carry the progress views, update info, remind
 * list and download state, and the destroyed flag stops messages from being posted after
 * onDestroy.
 */
package com.jallaren.callcontrol;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallaren.LogUtil;
import com.jallaren.StyleEntry;
import com.jallaren.cc.common.CommonHelper;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.db.SmsDB;
import com.jallaren.cc.net.NetworkRequestManager;
import com.jallaren.cc.net.account.LoggedXmlReader;
import com.jallaren.cc.service.ControlService;

import java.io.File;
import java.util.Vector;

public class AppUpdateActivity extends Activity {
	/**
	 * Read by onCreateDialog to choose the progress dialog's title and whether it shows
	 * updateInfo.name.
	 */
	static int updateType;
	// A forced update that showed remind messages ends the app after the last one is read.
	private boolean exitAfterRemind = false;
	/**
	 * These views are static and are assigned only when the download dialog is first built.
	 */
	private static View progressView;
	static ProgressBar progressBar;
	private static TextView messageView;
	static TextView percentView;
	static StyleEntry updateInfo;
	static Vector remindMessages;
	static int remindIndex = 0;
	static int downloadProgress = 0;
	static boolean downloadStarted = false;
	public static boolean isCreated = false;
	private Preferences preferences;
	static NetworkRequestManager updateChecker = null;
	SmsDB smsDb;

	/**
	 * Posts only when progress is 0; any other value returns without posting. The notification
	 * opens MyManager, clears itself when tapped and uses R.string.download_percent as its id, so
	 * a later post with that id replaces it.
	 */
	final void showNotification(int progress, int icon, String msg) {
		if (progress == 0) {
			Notification notif = new Notification(icon, getString(R.string.download_notification), System.currentTimeMillis());
			Intent intent = new Intent(this, MyManager.class);
			PendingIntent pending = PendingIntent.getActivity(this, 0, intent, 0);
			notif.setLatestEventInfo(this, getString(R.string.app_name), msg, pending);
			notif.flags = Notification.FLAG_AUTO_CANCEL;
			
			NotificationManager manager = 
				(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			manager.notify(R.string.download_percent, notif);
		}
	}

	/**
	 * Shows one message per call; an index equal to the size means every message was shown and the
	 * activity finishes, or a forced update ends the app. The copy keeps later changes to the
	 * caller's vector out of the listeners.
	 */
	final void showRemindDialog(final Vector remindMessages, final int remindIndex) {
		Vector copy = new Vector(remindMessages);
		if (remindIndex == copy.size()) {
			if (exitAfterRemind) {
				finishUpdate();
			} else {
				finish();
			}
		} else {
			new AlertDialog.Builder(this)
				.setTitle(R.string.remind)
				.setMessage((CharSequence) copy.get(remindIndex))
				.setPositiveButton(R.string.confirm, new AppUpdateRetryListener(this, copy, remindIndex))
				.setOnCancelListener(new AppUpdateResultCancelListener(this, copy, remindIndex))
				.create().show();
		}
	}

	/**
	 * Walks the messages like showRemindDialog, but the end of the list does not finish the
	 * activity: with showFlag it advances updateChecker and shows the wait dialog, and without it
	 * nothing more happens.
	 */
	final void showRemindDialogWithUpdate(final Vector remindMessages, final int remindIndex,
			final boolean showFlag) {
		Vector copy = new Vector(remindMessages);
		if (remindIndex == copy.size()) {
			if (showFlag) {
				updateChecker.next();
				showDialog(DIALOG_UPDATE_WAIT);
			}
		} else {
			new AlertDialog.Builder(this)
				.setTitle(R.string.remind)
				.setMessage((CharSequence) copy.get(remindIndex))
				.setPositiveButton(R.string.confirm, new AppUpdateRetryClickListener(this, copy, remindIndex, showFlag))
				.setOnCancelListener(new AppUpdateRemindWithUpdateCancelListener(this, copy, remindIndex, showFlag))
				.create().show();
		}
	}

	/**
	 * Trace: with reminders and a forced update, exitAfterRemind becomes true, nothing else runs
	 * and the activity stays open. After the last reminder, showRemindDialog calls this again; the
	 * messages are already deleted, so hasRemind is false and the forced branch stops
	 * ControlService and restarts. Without a forced update this only finishes, at once when there
	 * are no reminders, or after the last reminder via showRemindDialog.
	 */
	final void finishUpdate() {
		boolean hasRemind = showRemindMessages();
		boolean forceSoftUpdate = preferences.getForceSoftUpdate();
		preferences.getUpdataAppRemindTimes();
		exitAfterRemind = hasRemind && forceSoftUpdate;
		if (!forceSoftUpdate || exitAfterRemind) {
			// do nothing; a forced update with reminders ends after the last one (showRemindDialog)
		} else {
			Intent intent = new Intent();
			intent.setClass(AppUpdateActivity.this, ControlService.class);
			stopService(intent);
			restartApp();
			setResult(500);
		}
		if (!hasRemind) {
			finish();
		}
	}

	/**
	 * From SDK 8 on it sends the user to the home screen and calls System.exit(0), which does not
	 * return, so setResult and finish in finishUpdate are not reached. Older versions use
	 * ActivityManager.restartPackage instead.
	 */
	private void restartApp() {
		if (CommonHelper.getSdkVersion() >= 8) {
			Intent intent = new Intent("android.intent.action.MAIN");
			intent.addCategory("android.intent.category.HOME");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			System.exit(0);
		} else {
			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			am.restartPackage(getPackageName());
		}
	}

	/**
	 * Returns whether there were messages, so that their dialogs are now showing.
	 */
	private boolean showRemindMessages() {
		Cursor c = smsDb.getAllRemindMsg();
		boolean shown = c.getCount() > 0;
		if (shown) {
			Vector messages = new Vector();
			for (int i = 0; i < c.getCount(); i++) {
				c.moveToPosition(i);
				String message = c.getString(c.getColumnIndex("content"));
				// Each content value is parsed as HTML, so the dialogs show styled text.
				CharSequence html = Html.fromHtml(message);
				messages.add(html);
			}
			// Messages are deleted before their dialogs show, so each is shown once and a later
			// call here finds none.
			smsDb.deleteAllRmindMsg();
			showRemindDialog(messages, 0);
		}
		c.close();
		return shown;
	}
	
	/**
	 * The update request's document, or the pending payment that onResume loads.
	 */
	LoggedXmlReader pendingDoc = new LoggedXmlReader(new ContentValues());
	
	/**
	 * Parses pendingTransfer.xml from the app's private files directory into a new reader and
	 * prints its path to standard output; returns null when loadFile reports failure.
	 */
	private LoggedXmlReader loadPendingTransfer() {
		final LoggedXmlReader doc = new LoggedXmlReader(new ContentValues());
		final File file = getFileStreamPath("pendingTransfer.xml");
		System.out.println(file.getPath());
		if (!doc.loadFile(file.getPath())) {
			return null;
		}
		return doc;
	}
	
	/**
	 * Set to 1 by onResume when the transfer's OperationType is 1, 2, 3 or 4; otherwise stays 0.
	 */
	private int transferMode = 0;
	/**
	 * Sent as arg1 of every MSG_SHOW_REMIND_DIALOG message; nothing in this class changes it.
	 */
	private int errorCode = 4107;
	
	/**
	 * The parameter shadows the static updateType and becomes arg2 of the message. Type 0 takes
	 * the ErrorMsg values, or the Message values when there is no ErrorMsg; type 6001 takes
	 * Message elements with type="1" plus each PromptMsg, or else the single Prompt text. Type 3
	 * posts at once with no list, and other types post nothing.
	 */
	public void sendRemindToHandler(Handler handler, int updateType) {
		Vector messages = null;
		LogUtil.debugWithTrace(new Exception(), "type: " + updateType);
		switch (updateType) {
		case 0: {
			if (pendingDoc.containsTag("ErrorMsg")) {
				messages = pendingDoc.getValues("ErrorMsg");
			} else if (pendingDoc.containsTag("Message")) {
				messages = pendingDoc.getValues("Message");
			}
			break;
		}
		case 3: {
			if (handler != null && !destroyed) {
				Message msg = handler.obtainMessage(MSG_SHOW_REMIND_DIALOG, errorCode, updateType);
				handler.sendMessage(msg);
			}
			return;
		}
		case 6001: {
			messages = pendingDoc.getValuesByAttribute("Message", "type", "1");
			if (pendingDoc.containsTag("PromptMsg")) {
				for (int i = 0; i < pendingDoc.getCount("PromptMsg"); i++) {
					String msg = pendingDoc.getValueAt("PromptMsg", i);
					messages.add(msg);
				}
			} else if (pendingDoc.containsTag("Prompt")) {
				String text = pendingDoc.getText("Prompt");
				messages.add(text);
			}
			break;
		}
		default: {
			break;
		}
		}

		// A list is posted only when it is non-empty, a handler was given and onDestroy has not
		// run.
		if (messages != null && messages.size() > 0 && handler != null && !destroyed) {
			Message msg = handler.obtainMessage(MSG_SHOW_REMIND_DIALOG, errorCode, updateType,
					messages);
			handler.sendMessage(msg);
		}
	}
		
	/**
	 * Ids shared by showDialog and onCreateDialog.
	 */
	private static final int DIALOG_SHOW_REMIND = 5;
	private static final int DIALOG_UPDATE_FAILED = 6;
	private static final int DIALOG_WAIT_REMIND = 10;
	private static final int DIALOG_UPDATE_WAIT = 1;
	private static final int DIALOG_DOWNLOAD_PROGRESS = 4;
	private static final int DIALOG_UPDATE_INFO = 11;
	private static final int DIALOG_UPDATE_COMFIRM = 14;
	/**
	 * Handler message code, distinct from the dialog ids.
	 */
	private static final int MSG_SHOW_REMIND_DIALOG = 400;
	
	boolean sent = false;
	ProgressRunnable updateTask = null;
	public boolean destroyed = false;
	long pendingId = -1L;
	public Handler handler = new AppUpdateActivityHandler(this);

	// Called when the activity is first created.
	@Override
	protected void onCreate(Bundle icicle) {
		// No content view is set; what the user sees comes from the dialogs.
		super.onCreate(icicle);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		preferences = new Preferences();
		isCreated = true;
		smsDb = SmsDB.getInstance();
		updateChecker = NetworkRequestManager.getInstance(this);
	}

	@Override
	protected void onDestroy() {
		// From here on the handler and sendRemindToHandler drop their messages.
		destroyed = true;
		super.onDestroy();
	}

	/**
	 * Runs the first time showDialog is called for an id, and the Activity reuses that dialog
	 * afterwards, so values read here, such as remindMessages or updateInfo, are fixed at first
	 * creation. Unknown ids return null.
	 */
	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog2 = null;
		switch (id) {
		case DIALOG_UPDATE_WAIT: {
			final ProgressDialog dialog3 = new ProgressDialog(this);
			dialog2 = dialog3;
			dialog3.setTitle(R.string.remind);
			dialog3.setMessage(getString(R.string.wait_for_register_message));
			dialog3.setIndeterminate(true);
			// Back cannot cancel it, which leaves the cancel button as the user's way out.
			dialog3.setCancelable(false);
			dialog3.setButton(getString(R.string.cancel), new AppUpdateActivityAcceptListener(this));
			break;
		}
		case DIALOG_DOWNLOAD_PROGRESS: {
			progressView = LayoutInflater.from(this).inflate(
					R.layout.update_progress, null);
			progressBar = (ProgressBar) progressView
					.findViewById(R.id.progress_horizontal);
			percentView = (TextView) progressView
					.findViewById(R.id.percent);
			// Only type 4100 shows updateInfo.name, when it is set; the title is update_app for
			// 4100, menu_policy_update for 4099 and 0 otherwise.
			if (updateType == 4100) {
				messageView = (TextView) progressView
						.findViewById(R.id.msg);
				if (updateInfo != null && updateInfo.name != null) {
					messageView.setText(updateInfo.name);
				}
			}
			final AlertDialog dialog6 = new AlertDialog.Builder(this)
					.setTitle(updateType == 4100 ? R.string.update_app
									: (updateType == 4099 ? R.string.menu_policy_update
											: 0)).setView(
							progressView).setCancelable(false).setNegativeButton(
							R.string.cancel, new AppUpdateActivityStopListener(this)).setPositiveButton(
							R.string.hide, new AppUpdateDialogListener(this)).create();
			dialog2 = dialog6;
			break;
		}
		case DIALOG_SHOW_REMIND: {
			// Reads the static remindMessages at remindIndex, so both must be set before this id
			// is first shown.
			dialog2 = new AlertDialog.Builder(this)
					.setTitle(R.string.remind).setMessage(
							(CharSequence) remindMessages.get(remindIndex))
					.setCancelable(false).setPositiveButton("Yes2",
							new AppUpdateDialogClickListener(this)).setNegativeButton(
							R.string.no, new AppUpdateCancelListener(this)).create();
			break;
		}
		case DIALOG_UPDATE_FAILED: {
			dialog2 = new AlertDialog.Builder(this).setTitle(
					R.string.remind).setMessage(
					R.string.SEND_RECEIVE_ERROR).setPositiveButton(
					R.string.confirm, new AppUpdateActivityRetryListener(this)).setNegativeButton(
					R.string.cancel, new AppUpdateActivityRefreshListener(this)).create();
			break;
		}
		case DIALOG_WAIT_REMIND: {
			// Has no buttons and cannot be cancelled, so it stays until code dismisses it.
			final ProgressDialog dialog3 = new ProgressDialog(this);
			dialog2 = dialog3;
			dialog3.setTitle(R.string.remind);
			dialog3.setMessage(getString(R.string.wait_remind_info));
			dialog3.setIndeterminate(true);
			dialog3.setCancelable(false);
			break;
		}
		case DIALOG_UPDATE_INFO: {
			// Needs updateInfo to be non-null; its tag is the message text.
			final AlertDialog dialog4 = new AlertDialog.Builder(this)
					.setTitle(R.string.remind).setMessage(
							updateInfo.tag).setCancelable(false).setPositiveButton(
							R.string.yes, new AppUpdateActivityConfirmListener(this)).setNegativeButton(
							R.string.no, new AppUpdateActivityCancelUpdateListener(this)).create();
			dialog2 = dialog4;
			break;
		}
		case DIALOG_UPDATE_COMFIRM: {
			final AlertDialog dialog5 = new AlertDialog.Builder(this)
					.setTitle(R.string.remind).setMessage(
							R.string.app_update_remind_info).setPositiveButton(
							R.string.yes, new AppUpdateClickListener(this)).setNegativeButton(
							R.string.no, new AppUpdateActivityExitListener(this)).create();
			dialog2 = dialog5;
			break;
		}
		default: {
			break;
		}
		}
		return dialog2;
	}

	@Override
	protected void onResume() {
		LogUtil.debug("onResume");
		super.onResume();
		// downloadStarted is static, so a later or recreated instance returns to the progress
		// dialog instead of asking again.
		if (downloadStarted) {
			showDialog(DIALOG_DOWNLOAD_PROGRESS);
		} else {
			showDialog(DIALOG_UPDATE_COMFIRM);
		}
		if (preferences.getPendingTransfer()) {
			// The flag is cleared before the load, so the file is read at most once even when it
			// fails to load.
			preferences.setPendingTransfer (false);
			// A file that fails to load keeps the update request's document.
			final LoggedXmlReader transferDoc = loadPendingTransfer();
			if (transferDoc != null) {
				pendingDoc = transferDoc;
				System.out.println(" Doc = " + pendingDoc);
			 	if (pendingDoc.containsTag("OperationType")) {
			 			// A non-numeric OperationType makes Integer.valueOf throw
			 			// NumberFormatException.
			 			int type = Integer.valueOf(pendingDoc.getText("OperationType")).intValue();
			 			if (type == 1 || type == 2 || type == 3 || type == 4) {
			 				transferMode = 1;
			 			}
			 	}
				// Posts only when the file has a Message with type="1" or at least one PromptMsg,
				// the same elements that case 6001 collects.
				if (pendingDoc.hasAttributeValue("Message", "type", "1")
						|| pendingDoc.getCount("PromptMsg") > 0) {
						sendRemindToHandler(handler, 6001);
				}
			}
		}

	}
}
