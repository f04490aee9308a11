/*
 * Runs one screen module that backs up contacts, SMS, call logs and black/white list entries to a
 * remote account and restores contacts and list entries from it, drawing progress, result and
 * error states in one shared layout. createView inflates the layout and initViews binds its views,
 * then fills a six-cell status grid from the "lastdata" preferences and live device counts.
 * startBackup and startRestore set the static syncState to 1 and hand a ContactBackup task the
 * module's handler; handleMessage then dispatches on arg1 to move progress images and percentages,
 * collect counters and show the final screen. Server summaries come back as arg1 117 messages
 * after refreshServerData, and are persisted and redrawn. Auto-backup progress from ControlService
 * arrives through the BackupListener callbacks and is drawn in a separate bottom strip.
 */
package com.jallaren.cloud.contact;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.jallaren.AppConfig;
import com.jallaren.ApnHelper;
import com.jallaren.CallLogManager;
import com.jallaren.ContactsHelper;
import com.jallaren.LogUtil;
import com.jallaren.Md5Hasher;
import com.jallaren.Sha1;
import com.jallaren.SmsRepository;
import com.jallaren.UrlConfig;
import com.jallaren.VersionInfo;
import com.jallaren.XorCipher;
import com.jallaren.callcontrol.ActivityModule;
import com.jallaren.callcontrol.MyManager;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.common.CommonHelper;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.db.CallSmsManager;
import com.jallaren.cc.service.BackupListener;
import com.jallaren.cc.service.ControlService;

import java.util.ArrayList;
import java.security.SecureRandom;
import java.util.HashMap;

public class ContactSyncInterface extends ActivityModule implements HandlerProvider, BackupListener {

	public static boolean autoSyncFlag = false;

	/**
	 * Set to 1 by startBackup, startRestore and onResume (when an auto backup is running). While
	 * it is 1, handleMessage runs its full progress switch; otherwise only arg1 117, 1006 and 2001
	 * are handled. No code in this class sets it back to 0.
	 */
	public static int syncState = 0;

	/**
	 * Read and cleared in onResume: if true and no auto backup is running, it triggers one server
	 * refresh.
	 */
	public static boolean needReload = false;

	/**
	 * Static, so it is shared by every instance. True from the start of a task until its result,
	 * error, cancel or a background stop; refreshLastBackupTime shows the working notice instead
	 * of the last backup time while it is set.
	 */
	private static boolean syncing = false;
	private ContactsHelper contactHelper;
	private CallLogManager callLogHelper;
	private SmsRepository smsHelper;
	/**
	 * The "lastdata" preference file opened in onCreate. It caches the four server summary strings
	 * and lastBackupTime, so onCreate has to run before initViews or loadLastBackupInfo read from
	 * it.
	 */
	private SharedPreferences lastDataPrefs;

	private GridView syncGrid;

	private ImageView pressToRestoreView;
	private ImageView pressToBackupView;

	private LinearLayout pressLayout;
	private LinearLayout progressAnimation;
	private TextView progressPercent;
	private TextView finishContacts;
	private TextView finishSimContacts;
	private TextView finishSms;
	private TextView finishCallLog;
	private TextView finishBlackWhite;
	private Button doAgainButton;
	TextView styleAmount;
	private LinearLayout finishInstructLayout;
	private TextView lastBackupTimeText;
	private LinearLayout bottomMenuLayout;
	private FrameLayout autoProgressFrame;
	private ImageView bottomProgressBar;
	private ImageView bottomCancelIcon;
	private ImageView bottomBlackIcon;
	private TextView bottomPercentText;
	private TextView bottomProgressText;

	private TextView errorContent;
	private TextView errorTip;
	private Button doBackButton;
	private ImageView errorPhoto;
	private ImageView progressPhoto;
	ImageView mobilePhoto;
	private Preferences preferences;
	Handler autoHandler;

	/**
	 * Status line under the progress image during backup. The arg1 8 handler builds it from
	 * givingOutPrefix, a zero count and a per-category suffix; it keeps its old value when a
	 * category without a count suffix (Gmail or other contacts) arrives.
	 */
	private String progressText;

	private ViewFlipper backupFlipper;
	private ViewFlipper restoreFlipper;

	/**
	 * Display strings for the server half of the status grid. They stay "--" only until
	 * loadLastBackupInfo runs, which falls back to the no-user-in-server message when nothing is
	 * cached.
	 */
	private String lastContactBackup = "--";
	private String lastContactRestore = "--";
	private String lastSmsBackup = "--";
	private String lastCallLogBackup = "--";
	/**
	 * An empty value means no backup has been recorded. normalizeLastInfo turns it into the
	 * never-backed-up text before it is persisted, and refreshLastBackupTime treats null or empty
	 * the same way.
	 */
	private String lastBackupTime = "";

	/**
	 * Local device counts turned into strings by loadLastBackupInfo; they fill the first three
	 * grid cells.
	 */
	private String contactCountText = "";
	private String smsCountText;
	private String callLogCountText;

	private AlertDialog dialog;
	private SyncDataDialog loginTipDialog;
	/**
	 * Set by onPause and cleared by onResume; showAutoTipPopup checks it and drops the popup
	 * instead of showing it while paused.
	 */
	boolean paused = false;
	/**
	 * Cleared by onStop when the app goes to the background. The next restore-cancel result
	 * (showSyncResult case 8) then skips the error image and the done-button binding, and sets
	 * this back to true.
	 */
	public boolean showRestoreError = true;

	private SharedPreferences contactPrefs;
	/**
	 * accountName and accountPassword are loaded from the "contact" preferences. An empty password
	 * is the test used throughout for "not logged in", and in that case loadAccountInfo replaces
	 * the name with the placeholder account string.
	 */
	String accountName;
	String accountPassword = "";
	/**
	 * Instance initializers run after the superclass constructor returns, so this read needs
	 * context to be set by ActivityModule's constructor.
	 */
	private String givingOutPrefix = context.getString(R.string.giving_out);
	AlertDialog messageDialog;

	/**
	 * Rebuilt by every fillStatusGrid call as six maps, each holding one "ItemText" entry.
	 */
	ArrayList statusItems;

	/**
	 * The current backup or restore task. Each start replaces it. It is released on completion,
	 * error, cancel, onDestroy or a background stop, so callers must not assume it is still live
	 * after those.
	 */
	ContactBackup syncTask;

	private View bottomPart1;
	private View bottomPart2;

	private View bottomPart3;

	private View bottomPart4;

	Button cancelButton;
	private GridView statusGrid;

	/**
	 * The auto-backup tip popup. onPause dismisses it; onResume dismisses and clears it when the
	 * pager is not on page 0.
	 */
	PopupWindow tipPopup;

	private View.OnClickListener onBackupClick;
	private View.OnClickListener onRestoreClick;

	private View.OnClickListener onSecondClick;
	private View.OnClickListener onThirdClick;

	private View.OnTouchListener onAccountTouch;

	private View.OnClickListener onDoneClick;

	DialogInterface.OnClickListener dialogClickListener;

	View.OnTouchListener errorTouchListener;

	/**
	 * Declared final, so the constructor has to assign it. onError passes it to the confirm dialog
	 * as that dialog's button listener.
	 */
	final DialogInterface.OnClickListener backupClickListener;

	private View.OnClickListener onTipClick;
	/**
	 * For backups it comes from preferences; the 117 and arg1 32 handlers test bits 1 and 2 of the
	 * stored style. startRestore puts 16 or 32 here, and every branch in handleMessage and
	 * showBackupFinish tests for those two values to choose the restore path over the backup path.
	 */
	int backupStyle;

	TextView jallarenAccountView;

	int unusedCountA = 0;

	int unusedCountB = 0;

	/**
	 * Each listener is built once here with a reference back to this module. initViews and
	 * bindListeners reattach the same instances every time the idle screen is rebuilt.
	 */
	public ContactSyncInterface(final Context context, Activity activity,
			final Handler handler) {
		super(context, activity, handler);
		onBackupClick = new CloudSpaceClickListener(this);

		onRestoreClick = new MoreClickListener(this);

		onSecondClick = new SettingClickListener(this);

		onThirdClick = new BackupGuideClickListener(this);

		onAccountTouch = new TextColorTouchListener(this);

		onDoneClick = new RefreshClickListener(this);

		dialogClickListener = new ContactSyncNoOpListener(this);

		errorTouchListener = new TouchActionListener(this);

		backupClickListener = new CancelActionListener(this);

		onTipClick = new BackupSettingsDialogListener(this);
	}

	/**
	 * Counters filled from progress messages. The *Temp fields latch the first count reported for
	 * a restore step, because they are set only while still zero. Their values are copied into the
	 * display counters, and showBackupFinish and the error and cancel paths zero them so the next
	 * task starts clean.
	 */
	int restoreContactTemp = 0;
	int addContactNumber = 0;
	int blackWhiteTemp = 0;
	int groupContactCount = 0;
	int blackListTemp = 0;
	int whiteListTemp = 0;
	private int restoreFailCount = 0;
	/**
	 * Counts finished restore steps. The restore is complete when it reaches 2 (contacts plus
	 * black/white list). Each arg1 14 restore message adds one, and an arg1 37 message with arg2 1
	 * also adds one without any other effect.
	 */
	private int finishedStepCount = 0;
	private int blackListCount = 0, whiteListCount = 0, privateCount;
	private int contactBackupCount = 0, simContactCount = 0,
			gmailContactCount = 0, otherContactCount = 0;
	private int smsBackupCount = 0, callLogBackupCount = 0;
	/**
	 * Latest restore progress count from arg1 6009, or the count at the moment of cancel from arg1
	 * 35. The cancel message falls back to it when cancelContactNum is 0.
	 */
	private int restoredCount;
	private int restoredContactCount = 0;
	/**
	 * Copied from the latched restored-contact count. It is preferred over restoredCount in the
	 * cancel text when it is nonzero.
	 */
	private int cancelContactNum;
	/**
	 * Restore totals taken from arg1 8 messages: obj "false" gives the contact total and "true"
	 * the black/white total. The 6009 handler uses them to place the 50/60/70% milestones.
	 */
	private int restoreContactTotal;
	private int restoreBlackWhiteTotal;
	private int contactNumber = 0;

	/**
	 * Three-way gate in front of a backup. With no stored user it opens the network guide; with a
	 * user but no password it opens the login screen. Both use session 5 and request code 2, and
	 * onActivityResult picks the flow up from there. A logged-in user sees the one-time tip
	 * dialog, or goes straight to the progress screen and startBackup. The password tested is the
	 * field last filled by onCreate or loadAccountInfo, not a fresh read.
	 */
	final void loginForBackup() {
		// 进行登陆查询工作
		contactPrefs = activity.getSharedPreferences("contact", 0);
		String account = contactPrefs.getString("user", "");
		LogUtil.debug("account=" + account);
		boolean isHaveTip = preferences.getIsHaveTip();
		if (TextUtils.isEmpty(account)) { // 判断用户初次登录
			Intent login = new Intent(activity, ContactNetworkGuide.class);
			login.putExtra("session", 5);
			activity.startActivityForResult(login, 2);

		} else if (TextUtils.isEmpty(accountPassword)) {
			Intent loginActivity = new Intent(activity, Login.class);
			loginActivity.putExtra("session", 5);
			activity.startActivityForResult(loginActivity, 2);

		} else {

			// The tip dialog appears until the preference says it has been shown. After that,
			// backup starts with no confirmation step.
			if (!isHaveTip) {
				loginTipDialog = new SyncDataDialog(context, activity, handler);
				loginTipDialog.show();
			} else {
				showProgressStyle(3);
				startBackup();
			}

		}
	}

	/**
	 * Same gate as loginForBackup but with session 7, so onActivityResult and onResume route the
	 * return to the restore-mode dialog instead of a backup.
	 */
	final void loginForRestore() {
		contactPrefs = activity.getSharedPreferences("contact", 0);
		String username = contactPrefs.getString("user", "");
		if (TextUtils.isEmpty(username)) {
			Intent login = new Intent(activity, ContactNetworkGuide.class);
			login.putExtra("session", 7);
			activity.startActivityForResult(login, 2);
		} else if (TextUtils.isEmpty(accountPassword)) {
			Intent login = new Intent(activity, Login.class);
			login.putExtra("session", 7);
			activity.startActivityForResult(login, 2);
		} else {
			showBackupDialog();
		}
	}

	/**
	 * Asks the server for the account's backup summary; the reply is handled as arg1 117.
	 */
	private void refreshServerData() { // 在服务器取数据
		String username = CommonHelper.getPreferenceString(activity, "contact",
				"user");
		// With no stored user, no request is made. The handler gets arg1 117 with arg2 2, which
		// matches none of the 117 branches (-1, -2, -3, 0), so handleMessage only normalizes,
		// persists and redraws the values it already has.
		if (username == null || TextUtils.isEmpty(username)) {
			Message msg = new Message();
			msg.arg1 = 117;
			msg.arg2 = 2;
			handler.sendMessage(msg);
		} else {
			// BackupInfoFetcher is started with the user name and the shared handler; its result
			// lands in the 117 case of handleMessage.
			new BackupInfoFetcher(username, 0, handler, activity).start();
		}
	}

	/**
	 * Swaps the bottom menu for the auto-backup progress strip that onRefresh, onProgress and
	 * onFinished draw into.
	 */
	private void showProgressBottom() {
		bottomProgressBar.setVisibility(View.VISIBLE);
		bottomCancelIcon.setVisibility(View.VISIBLE);
		bottomBlackIcon.setVisibility(View.VISIBLE);
		bottomPercentText.setVisibility(View.VISIBLE);
		bottomProgressText.setVisibility(View.VISIBLE);
		bottomMenuLayout.setVisibility(View.GONE);
		autoProgressFrame.setVisibility(View.VISIBLE);
		// The cancel icon only gets its touch listener here. showMenuBottom hides the icon but
		// leaves the listener attached.
		bottomCancelIcon.setOnTouchListener(errorTouchListener);
	}

	/**
	 * Reverses showProgressBottom. onFinished calls it once an auto backup completes.
	 */
	final void showMenuBottom() {
		bottomProgressBar.setVisibility(View.GONE);
		bottomBlackIcon.setVisibility(View.GONE);
		bottomPercentText.setVisibility(View.GONE);
		bottomProgressText.setVisibility(View.GONE);
		bottomCancelIcon.setVisibility(View.GONE);
		bottomMenuLayout.setVisibility(View.VISIBLE);
		autoProgressFrame.setVisibility(View.GONE);
	}

	/**
	 * A boolean in the "contact" preferences decides which stored user key becomes accountName;
	 * the password always comes from the "password" key.
	 */
	private void loadAccountInfo() {
		contactPrefs = activity.getSharedPreferences("contact", 0);
		if (contactPrefs.getBoolean("sina", false)) { // 判断用户登陆类型（新浪or自己的）
			accountPassword = contactPrefs.getString("password", "");
			accountName = contactPrefs.getString("sinauser", "");
		} else {
			accountPassword = contactPrefs.getString("password", "");
			accountName = contactPrefs.getString("user", "");
		}
		// With no password, the display name becomes the placeholder string. openWebsite's
		// empty-name test therefore only passes when that resource is empty.
		if (TextUtils.isEmpty(accountPassword)) {
			accountName = context.getString(R.string.account_name);
		}
		LogUtil.debug("account=" + accountName);
		// Only whether a password is present is logged, never its value.
		LogUtil.debug("password=" + (TextUtils.isEmpty(accountPassword) ? "" : "***"));
	}

	/**
	 * Full display height in pixels, used only to pick the progress bar height.
	 */
	private int getScreenHeight() {
		return activity.getWindowManager().getDefaultDisplay().getHeight();
	}

	/**
	 * Only type 0 does anything. Every caller in this class sets AppConfig.mmsTypeFlag to 0
	 * immediately before passing it in, so the block runs after each restore success, cancel or
	 * error.
	 */
	private void saveBackupState(int type) {// 备份结束后记录联系人数量
		if (type == 0) {
			CallSmsManager.getInstance(context).deleteContact(
					"SyncDataInterface");

			// The stored backup count is written from a raw-contact count read here, before the
			// change counters below are computed from a second read.
			preferences.setContactBackupCount(contactHelper.getRawContactCount());
			preferences.setFirstEnterContactsList(false);
			int nowContactCount = contactHelper.getRawContactCount();
			LogUtil.debug("nowContactCount=" + nowContactCount
					+ " setContactCount="
					+ preferences.getContactBackupCount());
			// Both change counters store the absolute difference; for example now 118 against a
			// stored 120 gives -2, saved as 2.
			int tempCount = nowContactCount - preferences.getContactBackupCount();

			// 把小于零的差值转化成正数
			preferences
					.setContactChangeCount(tempCount >= 0 ? tempCount : tempCount * -1);
			preferences
					.setLastPopupContactCount(tempCount >= 0 ? tempCount : tempCount * -1);

			// Broadcasts the contacts-changed action after the counts are saved, so receivers read
			// the new values.
			Intent intent = new Intent("com.jallaren.cn.contacts");
			activity.sendBroadcast(intent);
		}
	}

	/**
	 * Draws the auto-backup bar by drawing the blue bar drawable into a bitmap percent of the
	 * screen width wide. The drawable is drawn at the origin, so anything past that width is cut
	 * off. For example, 60% of a 480-pixel-wide screen gives a 288-pixel bitmap whose height comes
	 * from getProgressBarHeight.
	 */
	private void updateProgress(int percent, int textId) {
		bottomPercentText.setText(percent + "%");
		bottomProgressText.setText(textId);
		// The width must come out above 0, because Bitmap.createBitmap throws on a zero width. The
		// callers in this class pass 30, 60 and 99.
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		int width2 = width * percent / 100; // 根据用户手机分辨率的大小动态计算进度图片的拉伸宽度
		Bitmap bgBtm = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.sync_data_bottom_blue); // 获得进度图片的原始大小
		Bitmap temp = Bitmap.createBitmap(width2, getProgressBarHeight(getScreenHeight()),
				Bitmap.Config.ARGB_8888); // 重设进度图片的宽度
		Canvas canvas = new Canvas(temp);
		canvas.drawBitmap(bgBtm, 0, 0, new Paint());
		bottomProgressBar.setImageBitmap(temp);
	}

	/**
	 * Shows a simple tip dialog whose OK button gets a StopDialogListener; the dialog is kept in
	 * messageDialog.
	 */
	private void showMessageDialog(String str) {
		messageDialog = new AlertDialog.Builder(context)
				.setTitle(R.string.label_tip)
				.setMessage(str)
				.setPositiveButton(R.string.label_ok,
						new StopDialogListener(this)).create();
		messageDialog.show();
	}

	/**
	 * Switches the central area to the error layout. It stops both flippers if the animation was
	 * showing, hides the progress widgets, and shows the error text with the back and retry
	 * buttons.
	 */
	private void showErrorState(String msgObj) {
		if (progressAnimation.getVisibility() == View.VISIBLE) {
			backupFlipper.stopFlipping();
			restoreFlipper.stopFlipping();
		}
		progressPercent.setVisibility(View.GONE);
		progressPhoto.setVisibility(View.GONE);
		progressAnimation.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		errorContent.setVisibility(View.VISIBLE);
		doBackButton.setVisibility(View.VISIBLE);
		doAgainButton.setVisibility(View.VISIBLE);
		errorPhoto.setVisibility(View.VISIBLE);
		// msgObj must not be null. The no-data-to-restore message hides the error tip with
		// INVISIBLE, so the tip's space in the layout is kept.
		if (msgObj.equals(context
				.getString(R.string.local_tip_to_no_data_restore))) {
			errorTip.setVisibility(View.INVISIBLE);
		} else {
			errorTip.setVisibility(View.VISIBLE);
		}
		styleAmount.setVisibility(View.GONE);
		errorContent.setText(msgObj);
		mobilePhoto.setImageResource(R.drawable.sync_data_error_cilent); // 显示错误提示界面
		// Only the restore styles swap in the restore error image; a backup error keeps whatever
		// image errorPhoto already has.
		if ((backupStyle == 16)
				|| (backupStyle == 32)) {
			errorPhoto.setImageResource(R.drawable.sync_data_restore_error);
		}
		// Clearing syncing here lets refreshLastBackupTime show the backup time again instead of
		// the working notice.
		syncing = false;
	}

	/**
	 * Maps screen height in pixels to bar height in three bands: up to 320 gives 35, up to 480
	 * gives 47, anything taller gives 70. For example, an 800-pixel screen gives 70.
	 */
	public static int getProgressBarHeight(int value) {
		int result = 0;
		if (value <= 320) {
			result = 35;
		} else if (value <= 480) {
			result = 47;
		} else {
			result = 70;
		}
		return result;
	}

	/**
	 * Ends the progress animation and shows one of four outcomes: 5 backup done, 6 backup
	 * cancelled, 7 restore done, 8 restore cancelled. Any other id only stops the animation and
	 * clears syncing.
	 */
	private void showSyncResult(int syncResokId) {
		syncing = false;
		if (progressAnimation.getVisibility() == View.VISIBLE) {
			backupFlipper.stopFlipping();
			restoreFlipper.stopFlipping();
		}
		progressAnimation.setVisibility(View.GONE);
		// Case 6 zeroes the backup counters and then rebuilds the idle screen through initViews,
		// which also reloads the cached grid data.
		switch (syncResokId) {
		case 5: // 备份完成
			progressPhoto.setImageResource(R.drawable.sync_backup_finish);
			progressPercent.setText(100 + "%");
			showBackupFinish();
			bindDoneButton();
			break;
		case 6: // 备份取消
			if (progressPercent.getVisibility() == View.VISIBLE) {
				progressPercent.setVisibility(View.GONE);
			}
			contactBackupCount = 0;
			simContactCount = 0;
			gmailContactCount = 0;
			otherContactCount = 0;
			smsBackupCount = 0;
			callLogBackupCount = 0;

			initViews();
			break;
		case 7: // 恢复完成
			LogUtil.debug("finish restore");
			progressPhoto.setImageResource(R.drawable.sync_restore_8);
			progressPercent.setText(80 + "%");
			// All three image and percent pairs are set in one pass on the UI thread, so only the
			// finish image and 100% are ever drawn.
			progressPhoto.setImageResource(R.drawable.sync_restore_9);
			progressPercent.setText(90 + "%");
			progressPhoto.setImageResource(R.drawable.sync_restore_finish);
			progressPercent.setText(100 + "%");
			showBackupFinish();
			bindDoneButton();
			break;
		// Restore cancel keeps the progress screen but shows how many contacts were handled, with
		// cancelButton relabelled OK.
		case 8: // 恢复取消
			if (progressPercent.getVisibility() == View.VISIBLE) {
				progressPercent.setVisibility(View.GONE);
			}
			progressPhoto.setVisibility(View.GONE);
			if (showRestoreError) {
				errorPhoto.setVisibility(View.VISIBLE);
				errorPhoto.setImageResource(R.drawable.sync_data_restore_error);
			}
			cancelButton.setText(R.string.label_ok);
			LogUtil.debug("cacelContactNum=" + cancelContactNum
					+ "restored_count=" + restoredCount);
			// The count shown is cancelContactNum unless it is 0. For example, cancelContactNum 0
			// and restoredCount 35 shows 35.
			if (backupStyle == 16) {
				styleAmount
						.setText(context
								.getString(
										R.string.text_restore_cantact_cancel,
										cancelContactNum == 0 ? restoredCount
												: cancelContactNum));
			} else if (backupStyle == 32) {
				styleAmount
						.setText(context
								.getString(
										R.string.text_restore_cantact_cancel_combine,
										cancelContactNum == 0 ? restoredCount
												: cancelContactNum));
			}
			// Both restore counters are zeroed after the text is built, so a later finish screen
			// does not reuse them.
			restoredCount = 0;
			restoredContactCount = 0;
			// A background stop leaves showRestoreError false. This path consumes that state once
			// and leaves the cancel button with its previous listener.
			if (!showRestoreError) {
				showRestoreError = true;
			} else {
				bindDoneButton();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Looks up the views of the auto-backup bottom strip. It is called from initViews, so they are
	 * refetched on each reset.
	 */
	private void findBottomViews() {
		bottomMenuLayout = (LinearLayout) areaPositionPref
				.findViewById(R.id.layout_bottom_menu);
		autoProgressFrame = (FrameLayout) areaPositionPref
				.findViewById(R.id.sync_data_auto_progress);
		bottomProgressBar = (ImageView) areaPositionPref
				.findViewById(R.id.sync_data_bottom_blue);
		bottomCancelIcon = (ImageView) areaPositionPref
				.findViewById(R.id.sync_data_bottom_cancel);
		bottomBlackIcon = (ImageView) areaPositionPref
				.findViewById(R.id.sync_data_bottom_black);
		bottomPercentText = (TextView) areaPositionPref
				.findViewById(R.id.sync_data_bottom_progress_percent);
		bottomProgressText = (TextView) areaPositionPref
				.findViewById(R.id.sync_data_bottom_progress_text);
	}

	/**
	 * Reads the cached server strings, falling back to the no-user-in-server message, and counts
	 * contacts, SMS and call logs on the device right now.
	 */
	private void loadLastBackupInfo() {
		lastContactBackup = lastDataPrefs.getString("lastContactBackup",
				context.getString(R.string.sync_data_no_user_in_server));
		LogUtil.debug("lastContactBackup=" + lastContactBackup);
		lastContactRestore = lastDataPrefs.getString("lastContactRestore",
				context.getString(R.string.sync_data_no_user_in_server));
		lastSmsBackup = lastDataPrefs.getString("lastSmsBackup",
				context.getString(R.string.sync_data_no_user_in_server));
		lastCallLogBackup = lastDataPrefs.getString("lastCallBackup",
				context.getString(R.string.sync_data_no_user_in_server));
		// An empty default here is what refreshLastBackupTime shows as never backed up.
		lastBackupTime = lastDataPrefs.getString("lastBackupTime", "");
		// Live counts are taken on every call, so each grid refresh queries the content providers
		// again.
		contactCountText = contactHelper.getRawContactCount() + "";
		smsCountText = smsHelper.countSms() + "";
		callLogCountText = callLogHelper.getCallLogCount() + "";
		LogUtil.debug("lastBackupTimeGet="
				+ lastDataPrefs.getString("lastBackupTime", ""));
		LogUtil.debug("calllog_count=" + callLogCountText);
	}

	/**
	 * Cells 0 to 2 are the live local counts and cells 3 to 5 are the server values. The order of
	 * the maps is the order the adapter shows them in.
	 */
	private void fillStatusGrid() { // 将联系人、短信、通话记录、以及备份的日期等信息填充到Grid中
		statusItems = new ArrayList();
		// The loop with a switch builds exactly six maps; changing the count means changing both
		// the bound and the cases.
		for (int i = 0; i < 6; i++) {
			HashMap map = new HashMap();
			switch (i) {
			case 0:
				map.put("ItemText", contactCountText);
				break;
			case 1:
				map.put("ItemText", smsCountText);
				break;
			case 2:
				map.put("ItemText", callLogCountText);
				break;
			case 3:
				map.put("ItemText", lastContactBackup);
				break;
			case 4:
				map.put("ItemText", lastSmsBackup);
				break;
			case 5:
				map.put("ItemText", lastCallLogBackup);
				break;
			}
			statusItems.add(map);
		}
		// A new adapter is set on every refresh instead of updating the old one.
		SyncGridAdapter sgAdapter = new SyncGridAdapter(context, statusItems);
		statusGrid.setAdapter(sgAdapter); // 设置Grid的相关属性
	}

	/**
	 * Replaces each server value of exactly "0" with the no-user-in-server message, and an empty
	 * backup time with the never-backed-up text. These run before the values are persisted, so the
	 * stored strings are the display strings.
	 */
	private void normalizeLastInfo() {
		// 判断用户的备份取回记录是否存在，如果不存在就通知用户
		LogUtil.debug("sms=" + lastSmsBackup);
		LogUtil.debug("calllog=" + lastCallLogBackup);
		LogUtil.debug("lastContactBackup=" + lastContactBackup);
		if (lastContactBackup
				.equals("0")) {
			lastContactBackup = context
					.getString(R.string.sync_data_no_user_in_server);
		}
		if (lastSmsBackup.equals("0")) {
			lastSmsBackup = context
					.getString(R.string.sync_data_no_user_in_server);
		}
		if (lastCallLogBackup.equals("0")) {
			lastCallLogBackup = context
					.getString(R.string.sync_data_no_user_in_server);
		}
		// lastBackupTime must be non-null here; equals on a null field would throw.
		if (lastBackupTime.equals("")) {
			lastBackupTime = context
					.getString(R.string.never_backuptime);
		}
	}

	/**
	 * Wires the idle screen's buttons. It runs on every initViews call, so each reset replaces the
	 * previous listeners.
	 */
	private void bindListeners() {

		/*
		 * 实现备份 、恢复按钮功能
		 */
		pressToBackupView.setOnClickListener(new SyncClickListener(this));

		pressToRestoreView.setOnClickListener(new SyncStartClickListener(this));

		// cancelButton starts with onDoneClick. bindDoneButton and showProgressStyle(4) replace it
		// for the finish and restore screens.
		cancelButton.setOnClickListener(onDoneClick);
		doAgainButton.setOnClickListener(new SyncToggleClickListener(this)); // 点击“重试”按钮

		doBackButton.setOnClickListener(new StartClickListener(this)); // 点击“返回”按钮
		jallarenAccountView.setOnTouchListener(onAccountTouch);
		jallarenAccountView.setOnClickListener(new AccountLoginClickListener(this)); // 登陆账号
	}

	/**
	 * Starts a backup with the style currently stored in preferences. The callers in this class
	 * call showProgressStyle(3) first, so the progress views are visible before the first message
	 * arrives.
	 */
	final void startBackup() {
		backupStyle = preferences.getBackupStyle();
		// The task gets the module's handler, so its progress reaches handleMessage. It is
		// attached to itself before starting.
		syncTask = new ContactBackup(backupStyle, handler, null, context, null, null);
		syncTask.attachExportTask(syncTask);

		// Must be set before progress messages arrive; while it is 0, handleMessage ignores every
		// arg1 except 117, 1006 and 2001.
		syncState = 1;

		syncTask.start3();
		LogUtil.debug("send show message");
		syncing = true;
		// AppConfig.defaultSubscription stays 2 while a task runs. The completion, cancel and
		// error paths put it back to 1.
		AppConfig.defaultSubscription = 2;

	}

	/**
	 * Fills the finish panel. The restore styles report restored contacts, black/white entries and
	 * a failure count; backups report totals and save them to preferences. Each shown counter is
	 * zeroed afterwards.
	 */
	private void showBackupFinish() {
		cancelButton.setText(R.string.label_back); // “取消”按钮被替换为“返回”按钮
		finishInstructLayout.setVisibility(View.VISIBLE);
		styleAmount.setVisibility(View.GONE);
		// For restores, the SMS and call-log rows are reused to show the black/white count and the
		// failure count.
		if ((backupStyle == 16)
				|| (backupStyle == 32)) { // 如果本次任务为恢复数据——显示恢复内容
			finishContacts.setVisibility(View.VISIBLE);
			LogUtil.debug("contactsCOunt=" + restoredContactCount);
			LogUtil.debug("privateCount=" + privateCount);
			if (restoredContactCount != 0) {
				finishContacts.setVisibility(View.VISIBLE);
				switch (backupStyle) {
				case 16:
					finishContacts
							.setText(context
									.getString(
											R.string.sync_data_restore_contacts,
											restoredContactCount));
					break;
				case 32:
					finishContacts
							.setText(context
									.getString(
											R.string.sync_data_combine_restore_contacts,
											restoredContactCount));
					break;
				}
			} else {
				if (backupStyle == 32) {
					finishContacts.setText(context.getString(
							R.string.sync_data_combine_restore_contacts,
							restoredContactCount));
				}
			}
			// Restore counters are reset here whatever was shown, so a second restore starts from
			// zero.
			restoredContactCount = 0;
			restoredCount = 0;
			restoreContactTemp = 0;
			// The black/white latches are zeroed only when something was restored; otherwise they
			// keep their values.
			if (privateCount != 0) {
				finishSms.setVisibility(View.VISIBLE);
				finishSms.setText(context.getString(
						R.string.sync_data_restore_white_black, privateCount));
				blackListCount = 0;
				whiteListCount = 0;
				privateCount = 0;
				whiteListTemp = 0;
				blackListTemp = 0;
				blackWhiteTemp = 0;
			}
			if (restoreFailCount != 0) {
				finishCallLog.setVisibility(View.VISIBLE);
				finishCallLog.setText(context.getString(
						R.string.sync_data_restore_white_black,
						restoreFailCount));
				restoreFailCount = 0;
			}
			if (cancelContactNum != 0) {
				cancelContactNum = 0;
			}
		} else {
			// Phone, Gmail and other contacts add up to the stored backup count, while SIM
			// contacts are listed on their own. For example 100 + 20 + 5 gives 125 contacts, shown
			// next to 30 SIM contacts.
			int totalContactCount = 0;
			totalContactCount = contactBackupCount + gmailContactCount
					+ otherContactCount;
			preferences.setContactBackupCount(totalContactCount);
			preferences.setFirstEnterContactsList(false);
			// Last SMS and call-log times come from ContactExportThread statics and are saved only
			// when nonzero, so a backup that skipped those keeps the earlier dates.
			if (ContactExportThread.lastSmsBackupTime != 0L) {
				preferences.setSmsLastDate(ContactExportThread.lastSmsBackupTime);
			}
			if (ContactExportThread.lastCallLogBackupTime != 0L) {
				preferences.setCallLogLastDate(ContactExportThread.lastCallLogBackupTime);
			}

			if (totalContactCount != 0) {
				finishContacts.setVisibility(View.VISIBLE);
				finishContacts
						.setText(context.getString(
								R.string.sync_data_backup_contacts,
								totalContactCount));
			} else {
				finishContacts.setVisibility(View.GONE);
			}
			if (simContactCount != 0) {
				finishSimContacts.setVisibility(View.VISIBLE);
				finishSimContacts
						.setText(context.getString(
								R.string.sync_data_backup_sim_contacts,
								simContactCount));
			} else {
				finishSimContacts.setVisibility(View.GONE);
			}
			if (smsBackupCount != 0) {
				LogUtil.debug("SmsCount=" + smsBackupCount);
				finishSms.setVisibility(View.VISIBLE);
				finishSms.setText(context.getString(
						R.string.sync_data_backup_sms, smsBackupCount));
				smsBackupCount = 0;
			}
			if (callLogBackupCount != 0) {
				LogUtil.debug("CallLogCount=" + callLogBackupCount);
				finishCallLog.setVisibility(View.VISIBLE);
				finishCallLog.setText(context.getString(
						R.string.sync_data_backup_calllog, callLogBackupCount));
				callLogBackupCount = 0;
			}
			// Black and white entries are shown as one sum, for example 3 black + 2 white = 5,
			// which is also saved as the private backup count.
			int tempBlacklistCount = blackListCount + whiteListCount;
			if (tempBlacklistCount != 0) {
				finishBlackWhite.setVisibility(View.VISIBLE);
				finishBlackWhite.setText(context.getString(
						R.string.sync_data_backup_blackwhite, tempBlacklistCount));
				blackListCount = 0;
				whiteListCount = 0;
				whiteListTemp = 0;
				blackListTemp = 0;
				blackWhiteTemp = 0;
				preferences.setContactPrivateBackupCount(tempBlacklistCount);
			}
			// Contact counters are zeroed unconditionally so the next backup's arg1 8 messages
			// start from zero.
			contactBackupCount = 0;
			simContactCount = 0;
			gmailContactCount = 0;
			otherContactCount = 0;

		}
	}

	/**
	 * Gives the finish screen's button a CancelButtonListener, replacing onDoneClick.
	 */
	private void bindDoneButton() {
		cancelButton.setOnClickListener(new CancelButtonListener(this));
	}

	/**
	 * Opens the backup network guide under request code 4. The guide gets the handler through a
	 * static setter before launch, so the handler must be set first.
	 */
	final void startBackupGuide() {
		ContactBackupNetworkGuide.setHandler(handler);
		Intent bk_netGuide = new Intent(activity, ContactBackupNetworkGuide.class);
		Bundle bk = new Bundle();

		loadAccountInfo();
		// isLogin is 1 with no password and 2 when logged in; the account is reloaded first so
		// this reflects the current preferences.
		if (TextUtils.isEmpty(accountPassword)) {
			bk.putInt("isLogin", 1);
		} else {
			bk.putInt("isLogin", 2);
		}
		bk_netGuide.putExtras(bk);
		// The result comes back in onActivityResult, where request code 4 with result 4 or 0
		// reloads the account and server data.
		activity.startActivityForResult(bk_netGuide, 4);

	}

	/**
	 * Opens the web portal in a browser. The code parameter is "0" when accountName is empty.
	 * Otherwise a credential string is built, passed through XorCipher, and hex-encoded into the
	 * code parameter.
	 */
	final void openWebsite() {

		String osVersion = AppConfig.osRelease;
		LogUtil.debug("sysVersion=" + osVersion);
		// Query suffix appended in both branches, made of the OS release, channel code, channel id
		// and fixed identifiers.
		String getInfo = "&l=zh&osname=Android&osver=" + osVersion
				+ "&sid=4&osid=351&verid="
				+ VersionInfo.getChannelCode() + "&pid="
				+ AppConfig.channelId + "&ve=v2";
		String url = null;

		// accountName is whatever was last loaded; with no password, loadAccountInfo has already
		// swapped in the placeholder string.
		if (TextUtils.isEmpty(accountName)) {
			String otherInfo = "/m?code=" + "0" + getInfo;
			LogUtil.debug("otherInfo=" + otherInfo);
			url = UrlConfig.getRealUrl(
					4, activity)
					+ otherInfo;
			LogUtil.debug("url=" + url);

		} else {
			String username = CommonHelper.getPreferenceString(activity,
					"contact", "user");
			String password = CommonHelper.getPreferenceString(activity,
					"contact", "password");
			String nonce = "";
			// Ten random decimal digits, one per loop pass, from SecureRandom.
			SecureRandom randomSource = new SecureRandom();
			while (nonce.length() < 10) {
				int append = randomSource.nextInt(10);
				nonce += append;
			}

			Md5Hasher hasher = new Md5Hasher(username);
			String md5user = hasher.md5Hex();

			// Keeps the first four hex characters of the MD5 of the user name.
			md5user = md5user.substring(0, 4);
			String sha1password = Sha1.sha1Hex(password);
			// Keeps the last four hex characters of the password's SHA-1.
			sha1password = sha1password.substring(sha1password.length() - 4);
			// In Java source "\\T" is a backslash followed by a capital T, not a tab, so the
			// separator is those two characters.
			String credentialStr = md5user + "\\T" + sha1password + "\\T"
					+ nonce;

			// The full string is the user name, the whole SHA-1 hex and the short string, joined
			// by '#'.
			credentialStr = username + "#" + Sha1.sha1Hex(password) + "#"
					+ credentialStr;
			// The platform default charset decides the bytes fed to XorCipher.
			byte[] bytes = XorCipher.decrypt(credentialStr.getBytes());
			StringBuffer buf = new StringBuffer();
			buf.append("/m?code=");
			for (int i = 0; i < bytes.length; i++) {
				// Masking with 0xFF stops sign extension: byte -1 becomes 255 and encodes as "ff",
				// and the zero padding turns 10 into "0a", so every byte takes two lowercase hex
				// digits.
				int v = bytes[i] & 0xFF;
				if (v < 16) {
					buf.append("0");
				}
				String temp = Integer.toHexString(v);
				buf.append(temp);
			}
			url = UrlConfig.getRealUrl(
					4, activity)
					+ buf.toString() + getInfo;

		}

		// Hands the URL to whichever app handles ACTION_VIEW for it.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		activity.startActivity(intent);
		LogUtil.debug("url=" + url);
	}

	/**
	 * This module creates no managed dialogs; it builds its dialogs directly.
	 */
	@Override
	public Dialog createDialog(final int id) {
		return null;
	}

	/**
	 * Inflates the layout and builds the helpers. The helpers and preferences have to exist before
	 * initViews, which reads counts through them.
	 */
	@Override
	public View createView() {
		areaPositionPref = LayoutInflater.from(context).inflate(
				R.layout.sync_data_interface, null);
		contactHelper = new ContactsHelper(context);
		callLogHelper = new CallLogManager(context);
		smsHelper = new SmsRepository(context);
		preferences = new Preferences();
		initViews();

		// Only fetches from the server when onCreate found both a stored name and a password.
		if (!TextUtils.isEmpty(accountName)
				&& !TextUtils.isEmpty(accountPassword)) {
			refreshServerData();  //界面显示时在服务器获取相应的数据
		}
		return areaPositionPref;
	}

	/**
	 * Every call reloads the account first, so the branches below see a password that the login
	 * screen may just have saved.
	 */
	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		LogUtil.debug("resultCodess=" + resultCode);
		loadAccountInfo();
		// Request 2 with result 2 carries a session code. 5 resumes the backup flow, 7 opens the
		// restore-mode dialog, and 10 only refreshes server data.
		if (requestCode == 2 && resultCode == 2 && data != null) {
			if (data.getIntExtra("session", 0) == 5) {
				refreshServerData();
				if (!preferences.getIsHaveTip()) {
					loginTipDialog = new SyncDataDialog(context, activity,
							handler);
					loginTipDialog.show();
				} else {
					showProgressStyle(3);
					startBackup();
					// 进入备份流程
				}
			}
			if (data.getIntExtra("session", 0) == 7) {
				refreshServerData();
				showBackupDialog(); //对返回获取到的数据进行对话框显示
			}
			// Codes 5, 7 and 10 are checked in separate ifs, and every branch starts with
			// refreshServerData.
			if (data.getIntExtra("session", 0) == 10) {
				LogUtil.debug("username=" + accountName);
				refreshServerData();
			}
			jallarenAccountView.setText(Html.fromHtml("<u>" + accountName + "</u>"));
		}
		// Request 4 is the backup guide from startBackupGuide; request 0 is not started in this
		// class.
		if (requestCode == 4 || requestCode == 0) {
			if (resultCode == 4 || resultCode == 0) {
				LogUtil.debug("username=" + accountName);
				loadAccountInfo();
				refreshServerData();
				jallarenAccountView.setText(Html.fromHtml("<u>" + accountName + "</u>"));
			}
		}
	}

	/**
	 * Registers this module with ControlService only when the intent has the auto_backup extra
	 * set; onResume registers it unconditionally.
	 */
	@Override
	public void onNewIntent(final Intent intent) {
		LogUtil.debug("intent=" + intent);
		if (intent != null && intent.getBooleanExtra("auto_backup", false)) {
			ControlService.setBackupListener(this); //添加服务监听
		}
	}

	/**
	 * Reads credentials straight from the "user" key, unlike loadAccountInfo, which can read the
	 * other user key instead.
	 */
	@Override
	public void onCreate(final Bundle state) {
		lastDataPrefs = context.getSharedPreferences("lastdata", 0);
		contactPrefs = activity.getSharedPreferences("contact", 0);
		accountPassword = contactPrefs.getString("password", "");
		// Both values feed createView's decision whether to fetch server data.
		accountName = contactPrefs.getString("user", "");
	}

	/**
	 * Keeps the handler given as autoHandler; getHandler still returns the module's own handler.
	 */
	@Override
	public void attachHandler(final Handler handler) {
		autoHandler = handler;
		LogUtil.debug("autoHandler=" + autoHandler);

	}

	/**
	 * Message codes in arg1 select the step. Most progress cases split on backupStyle 16 or 32
	 * (restore) versus anything else (backup).
	 */
	@Override
	public void handleMessage(final Message message) {
		// what 1008 starts a backup. startBackup sets syncState to 1 first, so the same message
		// then also runs through the arg1 switch below.
		if (message.what == 1008) {
			showProgressStyle(3);
			startBackup();
		}
		// While syncing, arg1 117, 1006 and 2001 are handled here; outside, the else switch
		// handles them.
		if (syncState == 1) {// 当用户点击备份或恢复后，进入此流程
			switch (message.arg1) {
			// Category counts. For backups, obj names the category and arg2 its size, and each
			// match moves the image and percentage. For example, the SIM contacts string with arg2
			// 12 sets simContactCount to 12 and shows 40%.
			case 8: {
				contactNumber = message.arg2;
				String content = message.obj.toString();
				LogUtil.debug("getContactNumber=" + contactNumber);
				LogUtil.debug("########" + content);
				// obj has to be non-null, since it is turned into a string first.
				if (backupStyle != 16 && backupStyle != 32) {
					if (content.equals(context.getString(R.string.giving_out_mobile_contacts))) {
						contactBackupCount = contactNumber;
						progressPhoto.setImageResource(R.drawable.sync_backup_1);
						progressPercent.setText(10 + "%");
						progressText = givingOutPrefix + "0"
								+ context.getString(R.string.giving_out_mobile_contacts_count);
					}
					if (content.equals(context.getString(R.string.giving_out_gmail_contacts))) {
						gmailContactCount = contactNumber;
						progressPhoto.setImageResource(R.drawable.sync_backup_2);
						progressPercent.setText(20 + "%");
					}
					if (content.equals(context.getString(R.string.giving_out_others_contacts))) {
						otherContactCount = contactNumber;
						progressPhoto.setImageResource(R.drawable.sync_backup_3);
						progressPercent.setText(30 + "%");
					}
					if (content.equals(context.getString(R.string.giving_out_sim_contacts))) {
						LogUtil.debug("sim=" + contactNumber);
						simContactCount = contactNumber;
						progressPhoto.setImageResource(R.drawable.sync_backup_4);
						progressPercent.setText(40 + "%");
						progressText = givingOutPrefix + "0"
								+ context.getString(R.string.giving_out_sim_contacts_count);
					}
					if (content.equals(context.getString(R.string.giving_out_blackwrite_contacts))) {
						progressPhoto.setImageResource(R.drawable.sync_backup_5);
						progressPercent.setText(50 + "%");
						progressText = givingOutPrefix + "0"
								+ context.getString(R.string.giving_out_blackwhite_contacts_count);
					}
					if (content.equals(context.getString(R.string.giving_out_sms))) {
						smsBackupCount = contactNumber;
						progressPhoto.setImageResource(R.drawable.sync_backup_6);
						progressPercent.setText(60 + "%");
						progressText = givingOutPrefix + "0"
								+ context.getString(R.string.giving_out_sms_count);
					}
					if (content.equals(context.getString(R.string.giving_out_calllog))) {
						callLogBackupCount = contactNumber;
						progressPhoto.setImageResource(R.drawable.sync_backup_7);
						progressPercent.setText(70 + "%");
						progressText = givingOutPrefix + "0"
								+ context.getString(R.string.giving_out_calllog_count);
					}
					styleAmount.setText(progressText);
					break;
				}
				// For restores, obj "false" announces the contact total and "true" the black/white
				// total; both become denominators for the 6009 milestones.
				if (message.obj.equals("false")) {
					progressPhoto.setImageResource(R.drawable.sync_restore_4);
					progressPercent.setText(40 + "%");
					switch (backupStyle) {
					case 16:
						styleAmount.setText(context.getString(
								R.string.text_restoring_contact, 0));
						break;
					case 32:
						styleAmount.setText(context.getString(
								R.string.text_combining_restore_contact, 0));
						break;
					default:
						break;
					}
					restoreContactTotal = contactNumber;
				}
				// The black/white line starts at "0/" plus the total and is updated as 6009
				// messages arrive.
				if (message.obj.equals("true")) {
					restoreBlackWhiteTotal = contactNumber;
					styleAmount.setText(context
							.getString(R.string.text_restoring_blackwhite)
							+ "0/" + restoreBlackWhiteTotal);
				}
				break;
			}
			// Releases the task and resets the shared flags without touching the views.
			case 10:
				syncTask.release();
				syncing = false;
				AppConfig.mmsTypeFlag = 0;
				AppConfig.defaultSubscription = 1;
				break;
			// Needs an earlier arg1 31 message to set sizeDivisor; until then it is 0 and the
			// division below throws.
			case 13: {
				if (backupStyle != 16 && backupStyle != 32) {
					// rate is the transferred size in the current unit, and finishedPercent is
					// capped at 100.
					int rate = message.arg2 / sizeDivisor;
					int finishedPercent = (int) ((float) (rate * 100) / totalSize);
					if (finishedPercent > 100) {
						finishedPercent = 100;
					}
					if (rate > backupFileSize) {
						rate = backupFileSize / sizeDivisor;
					}
					if (message.arg2 == -1) {
						rate = backupFileSize / sizeDivisor;
					}
					break;
				}
				// 恢复过程，到达此处，说明服务器将数据传送至本地文件，准备导入
				progressPhoto.setImageResource(R.drawable.sync_restore_2);
				progressPercent.setText(20 + "%");
				break;
			}
			// Backup branch: records counts by message.what. 27 latches addContactNumber, 26
			// latches the black/white counts from the bundle, and 23 and 6010 set the SMS and
			// call-log counts.
			case 14: {
				if (backupStyle != 16 && backupStyle != 32) {
					// addContactNumber and blackWhiteTemp latch only while zero, so repeated
					// messages keep the first value.
					if (addContactNumber == 0 && message.what == 27) {
						addContactNumber = message.arg2;
					}
					if (blackWhiteTemp == 0 && message.what == 26) {
						blackWhiteTemp = message.arg2;
						Bundle groupBundle = message.getData();
						blackListTemp = groupBundle.getInt("blackListCount");
						whiteListTemp = groupBundle.getInt("whiteListCount");

					}
					if (message.what == 23) {
						smsBackupCount = message.arg2;
					}
					if (message.what == 6010) {
						callLogBackupCount = message.arg2;
					}
					// The display counters are copied from the latches on every backup message,
					// even ones that do not change them.
					blackListCount = blackListTemp;
					whiteListCount = whiteListTemp;
					if (message.what == 25) {

					}

					break;
				}

				// Restore branch: each message is one finished step. obj "false" is the contact
				// step and obj "true" the black/white step.
				int temp = 0;
				if (restoreContactTemp == 0) {
					if (message.obj.equals("false")) {// obj是否等于false，用于辨别恢复的是联系人还是黑白名单
						LogUtil.debug("msg.arg2=" + message.arg2);
						restoreContactTemp = message.arg2; // 恢复的联系人个数
						temp = message.what;
						cancelContactNum = restoreContactTemp;
					}
				}

				// The black/white step also reads the group-contact and per-list counts from the
				// message bundle.
				if (blackWhiteTemp == 0) {
					if (message.obj.equals("true")) {
						blackWhiteTemp = message.arg2; // 获取黑白名单条目数
						Bundle groupBundle = message.getData();
						groupContactCount = groupBundle.getInt("groupContactCount");
						blackListTemp = groupBundle.getInt("blackListCount");
						whiteListTemp = groupBundle.getInt("whiteListCount");
					}
				}
				LogUtil.debug("restoreContactTemp=" + restoreContactTemp);
				// restoreFailCount takes the message's what only on the message that latches the
				// contact count; any other message resets it to 0.
				restoredContactCount = restoreContactTemp;
				restoreFailCount = temp;
				privateCount = blackWhiteTemp;
				blackListCount = blackListTemp;
				whiteListCount = whiteListTemp;
				LogUtil.debug("blackListCount=" + blackListCount);
				LogUtil.debug("whiteListCount=" + whiteListCount);

				String total = totalSize + sizeUnit;
				// Two steps complete a restore; earlier messages only update the counters.
				finishedStepCount++; // 联系人和黑白名单两步都完成后才结束恢复
				LogUtil.debug("099999" + finishedStepCount);
				// The counter is zeroed on both outcomes below, so the next restore counts from 0
				// again.
				if (finishedStepCount == 2) {
					LogUtil.debug("099999");
					// An empty contact restore (style 16 only) becomes an error screen; style 32
					// with nothing restored still goes down the success path.
					if (restoredContactCount == 0 && privateCount == 0
							&& backupStyle == 16) { // 如果本次任务为恢复数据，却得到0条联系人
						finishedStepCount = 0;
						showErrorState(context
								.getString(R.string.text_error_no_restore_contact));
						break;
					} else {
						StringBuilder tip = new StringBuilder(
								context.getString(R.string.text_resotre_contact_succ_result_hint));
						if (restoredContactCount != 0) { // 成功恢复的联系人数目
							tip.append(context.getString(
									R.string.text_resotre_contact_succ_result_contact,
									restoredContactCount));
						}
						if (blackListCount != 0) {
							tip.append(context.getString(
									R.string.text_resotre_contact_succ_result_black,
									blackListCount));
						}
						if (whiteListCount != 0) {
							tip.append(context.getString(
									R.string.text_resotre_contact_succ_result_white,
									whiteListCount));
						}
						if (restoreFailCount != 0) {
							tip.append(context.getString(
									R.string.text_resotre_contact_fail_result_count,
									restoreFailCount));
						}
						if (total != null) { // 统计恢复联系人等花费的流量
							tip.append(context.getString(
									R.string.text_resotre_contact_succ_result_traffic,
									total));
						}
						// Success path: tells the host handler (what 10), shows the finish screen,
						// releases the task, refreshes server data, zeroes counters and resets the
						// shared flags.
						CommonHelper.sendMessageWhat(handler, 10);
						showSyncResult(7);
						syncTask.release();
						refreshServerData();
						finishedStepCount = 0;
						addContactNumber = 0;
						contactBackupCount = 0;
						simContactCount = 0;
						gmailContactCount = 0;
						otherContactCount = 0;
						smsBackupCount = 0;
						callLogBackupCount = 0;
						AppConfig.mmsTypeFlag = 0;
						AppConfig.defaultSubscription = 1;

						// mmsTypeFlag was set to 0 on the line above, so this always takes
						// saveBackupState's contact-count branch.
						saveBackupState(AppConfig.mmsTypeFlag);
					}

				}
				break;
			}
			// Transfer size in bytes. For restores it sets the size unit and shows 20%; for
			// backups the obj string decides the 80% or 90% image.
			case 31:
				if (backupStyle == 16
						|| backupStyle == 32) {
					restoreFileSize = message.arg2;
					// Sizes above 2048 bytes are shown in KB by integer division, otherwise in B.
					// For example 5000 gives 4 KB and 1500 stays 1500 B.
					if (restoreFileSize > 2 * 1024) {
						sizeDivisor = 1024;
						sizeUnit = "KB";
					} else {
						sizeDivisor = 1;
						sizeUnit = "B";
					}
					totalSize = restoreFileSize / sizeDivisor;
					progressPhoto.setImageResource(R.drawable.sync_restore_1);
					progressPercent.setText(20 + "%");
					break;
				}
				// For backups the image moves only on the two known obj strings; the status text
				// and unit are updated for any obj.
				backupFileSize = message.arg2;

				if (message.obj
						.equals(context
								.getString(R.string.backuping_out_cotacts_to_jallaren))) {
					progressPhoto.setImageResource(R.drawable.sync_backup_8);
					progressPercent.setText(80 + "%");
				}
				if (message.obj
						.equals(context
								.getString(R.string.backuping_out_smscalllog_to_jallaren))) {
					progressPhoto.setImageResource(R.drawable.sync_backup_9);
					progressPercent.setText(90 + "%");
				}
				// The status line switches to the upload text as soon as a size arrives.
				styleAmount.setText(context
						.getString(R.string.sync_data_backup_data_to_space));
				LogUtil.debug("fileLength=" + backupFileSize);
				if (backupFileSize > 2 * 1024) {
					sizeDivisor = 1024;
					sizeUnit = "KB";
				} else {
					sizeDivisor = 1;
					sizeUnit = "B";
				}
				totalSize = backupFileSize / sizeDivisor;
				break;
			// For restores this only shows the 30% image. For backups it marks completion: it
			// stamps the time, refreshes the server summary and shows result 5.
			case 32: {
				if (backupStyle == 16
						|| backupStyle == 32) {
					progressPhoto.setImageResource(R.drawable.sync_restore_3);
					progressPercent.setText(30 + "%");
					break;
				}
				// The timestamp string from ApnHelper becomes the new last backup time.
				String address = ApnHelper.currentTimestamp();
				int style = preferences.getBackupStyle(); // 得到备份风格
				LogUtil.debug("style=" + style);
				// Bit 1 of the stored style decides whether the contact backup time is saved as
				// well.
				int json = (style & 1);
				LogUtil.debug("isNone=" + json);
				if (json > 0) {
					preferences.setContactBackupTime(address); // 保存联系人备份时间
				}
				// lastBackupTime is written to "lastdata" right away, so a reload before the
				// server reply still shows it.
				lastBackupTime = address;
				SharedPreferences.Editor editor = lastDataPrefs.edit();
				editor.putString("lastBackupTime", lastBackupTime); // 在后台保存备份记录
				editor.commit();
				LogUtil.debug("backupTime=" + lastBackupTime);
				refreshServerData(); // 备份完成后，更新在服务器端的联系人数目
				showSyncResult(5);
				syncTask.release();
				AppConfig.defaultSubscription = 1;
				break;
			}
			// Cancel. Backups return to the idle screen with a toast; restores show the cancel
			// summary with restoredCount taken from arg2 and reset the shared flags.
			case 35:
				if (backupStyle != 16
						&& backupStyle != 32) {
					LogUtil.debug("go there");
					showSyncResult(6);
					showToast(R.string.text_backup_cantact_cancel);
				} else {
					syncing = false;
					syncTask.release();
					CommonHelper.sendMessageArg1(handler, 10);
					restoredCount = message.arg2;
					showSyncResult(8);
					LogUtil.debug("cancelContactNum=" + message.arg2);
					AppConfig.mmsTypeFlag = 0;
					saveBackupState(AppConfig.mmsTypeFlag);
					showToast(R.string.restore_operation_canceled);
				}
				// Counters are zeroed on both branches, and the task is released again after the
				// restore branch has already released it.
				contactBackupCount = 0;
				simContactCount = 0;
				gmailContactCount = 0;
				otherContactCount = 0;
				smsBackupCount = 0;
				callLogBackupCount = 0;

				blackListCount = 0;
				whiteListCount = 0;
				syncTask.release();
				AppConfig.defaultSubscription = 1;
				break;
			// Error report with a message string in obj. Every case releases the task and notifies
			// the host handler with what 10.
			case 36: {
				// A visible grid means the idle screen is showing; then a non-special error is not
				// shown over it.
				int vul = syncGrid.getVisibility();
				LogUtil.debug("vul=" + vul);
				syncTask.release();
				CommonHelper.sendMessageWhat(handler, 10);
				String errorStr = (String) message.obj;
				// No exportable contacts is not shown as an error screen: the idle view comes back
				// with a dialog. If a real backup time is cached, for example last_backup_time_tip
				// + time + no_backup_data_tip, it says when; with an empty or never-backed-up time
				// it shows the raw error string.
				if (errorStr.equals(context
						.getString(R.string.text_error_no_exportable_contact))) {
					String tempLastBackupTime = lastDataPrefs.getString(
							"lastBackupTime", "");
					String tip = !TextUtils.isEmpty(tempLastBackupTime)
							&& !tempLastBackupTime.equals(context
									.getString(R.string.never_backuptime))
							? context.getString(R.string.last_backup_time_tip)
									+ tempLastBackupTime
									+ context.getString(R.string.no_backup_data_tip)
							: errorStr;
					initViews();
					showMessageDialog(tip);
				} else if (vul != View.VISIBLE) {
					showErrorState(errorStr);
				}
				AppConfig.mmsTypeFlag = 0;
				AppConfig.defaultSubscription = 1;
				contactBackupCount = 0;
				simContactCount = 0;
				gmailContactCount = 0;
				otherContactCount = 0;
				smsBackupCount = 0;
				callLogBackupCount = 0;

				blackListCount = 0;
				whiteListCount = 0;
				saveBackupState(AppConfig.mmsTypeFlag);
				break;
			}
			case 37: {
				LogUtil.debug("get here");
				// arg2 1 only counts a finished restore step and returns with no resets or
				// release.
				if (message.arg2 == 1) {
					finishedStepCount++;
					break;
				}
				String obj = (String) message.obj;
				LogUtil.debugWithTrace(new Exception(), " msg.obj " + obj);
				String restoreStr = context
						.getString(R.string.SEND_RECEIVE_ERROR);
				// Backup errors get the same no-exportable-contact handling as arg1 36, but with
				// the field lastBackupTime instead of the cached preference.
				if (backupStyle != 16
						&& backupStyle != 32) {
					if (obj.equals(context
							.getString(R.string.text_error_no_exportable_contact))) {
						String tip = !TextUtils.isEmpty(lastBackupTime)
								&& !lastBackupTime.equals(context
										.getString(R.string.never_backuptime))
								? context.getString(R.string.last_backup_time_tip)
										+ lastBackupTime
										+ context.getString(R.string.no_backup_data_tip)
								: obj;
						initViews();
						showMessageDialog(tip);
					} else {
						showErrorState(obj);
					}
				} else {
					// For restores, a send/receive error is not shown when the idle press layout
					// is visible, so a late error does not cover the start screen.
					if (restoreStr.equals(obj)) { // 将捕获到的恢复失败的异常传递给UI，显示一个文本框
						restoreStr = context
								.getString(R.string.restore_net_break);
						CommonHelper.sendMessageWhat(handler, 10);
						// The null check runs before getVisibility in this branch; the other
						// branch reads the visibility first.
						if (pressLayout != null
								&& pressLayout.getVisibility() == View.VISIBLE) {
							break;
						}
						showErrorState(obj);
					} else {
						CommonHelper.sendMessageWhat(handler, 10);
						int vul = pressLayout.getVisibility();
						if (pressLayout != null && vul == View.VISIBLE) {
							LogUtil.debug("view=" + vul);
							break;
						}

						// The server's no-data message is swapped for the local one, which
						// showErrorState recognizes and shows with the tip hidden.
						if (obj.equals(context
								.getString(R.string.internet_no_data_to_restore))) {

							obj = context
									.getString(R.string.local_tip_to_no_data_restore);
						}
						showErrorState(obj);
					}
					// All restore latches and counts are zeroed so the next restore does not
					// inherit this one's numbers.
					restoredContactCount = 0;
					restoredCount = 0;
					restoreContactTemp = 0;
					blackListCount = 0;
					whiteListCount = 0;
					privateCount = 0;
					restoreFailCount = 0;
					cancelContactNum = 0;
				}
				contactBackupCount = 0;
				simContactCount = 0;
				gmailContactCount = 0;
				otherContactCount = 0;
				smsBackupCount = 0;
				callLogBackupCount = 0;

				blackListCount = 0;
				whiteListCount = 0;
				syncTask.release();
				AppConfig.mmsTypeFlag = 0;
				AppConfig.defaultSubscription = 1;
				saveBackupState(AppConfig.mmsTypeFlag);
				break;
			}
			// Start of a task: backups show 0%, restores show the download image at 15%.
			// startRestore posts this itself right after starting the task.
			case 46:
				LogUtil.debug("uuuuuuuuuu");
				if (backupStyle != 16
						&& backupStyle != 32) {
					progressPhoto.setImageResource(R.drawable.sync_backup_0); // 开始备份流程
					progressPercent.setText(0 + "%");
					break;
				}
				// 开始恢复，显示下载百分比进度
				progressPhoto.setImageResource(R.drawable.sync_restore_1);
				styleAmount
						.setText(context
								.getString(R.string.text_downloading));
				progressPercent.setText(15 + "%");
				break;
			// Server summary while syncing. arg2 -1 or -2 puts the obj string into all four
			// values, -3 only shows a toast and keeps the old values, and 0 fills them from a
			// ContactRecord.
			case 117: {
				// This local backupStyle shadows the field and is read fresh from preferences; the
				// field keeps the running task's style.
				int backupStyle = preferences.getBackupStyle();
				if (message.arg2 == -1 || message.arg2 == -2) { //message.arg2获取远程数据的状态
					String dataInfo = message.obj.toString();
					lastCallLogBackup = dataInfo;
					lastSmsBackup = dataInfo;
					lastContactRestore = dataInfo;
					lastContactBackup = dataInfo;
				} else if (message.arg2 == -3) { //获取远程数据出错
					showToast(R.string.no_internet_to_refresh_data);
				} else if (message.arg2 == 0) {
					// obj must be a ContactRecord when arg2 is 0; the cast fails for anything
					// else.
					ContactRecord newRecord = (ContactRecord) message.obj;
					lastContactBackup = newRecord.getContactCount() + "";
					lastContactRestore = newRecord.getSmsCount() + "";
					lastSmsBackup = newRecord.getCallLogCount() + "";
					lastCallLogBackup = newRecord.getBackupCount() + "";
					// If either bit 1 or bit 2 of the stored style is set, the record's local date
					// is saved as the contact backup time.
					if ((backupStyle & 1) > 0
							|| (backupStyle & 2) > 0) {
						preferences.setContactBackupTime(newRecord.getLocalDate());
					}
					lastBackupTime = newRecord.getLatestDate();
					LogUtil.debug("lastContactBackup=" + lastContactBackup);
					LogUtil.debug("NetbackupTime=" + lastBackupTime);
					preferences.setContactBackupCount(newRecord
							.getContactCount());
				}
				// Whatever the branch, the values are normalized, persisted and read back.
				// loadLastBackupInfo then also re-counts the local data before the grid and time
				// label redraw.
				normalizeLastInfo(); //将“0”的数值转换为提示语
				SharedPreferences.Editor editor = lastDataPrefs.edit(); // 将取回的记录保存到本地
				editor.putString("lastContactBackup", lastContactBackup);
				editor.putString("lastContactRestore", lastContactRestore);
				editor.putString("lastSmsBackup", lastSmsBackup);
				editor.putString("lastCallBackup", lastCallLogBackup);
				editor.putString("lastBackupTime", lastBackupTime);
				editor.commit();
				// Reading back right after commit means the grid shows exactly what was stored.
				loadLastBackupInfo();
				fillStatusGrid(); // 刷新Grid数值信息
				refreshLastBackupTime();
				break;
			}
			// While syncing, the account link is only updated when logged in, so the placeholder
			// name never replaces a shown account during a task.
			case 1006:
				loadAccountInfo();
				if (jallarenAccountView != null && !TextUtils.isEmpty(accountName)
						&& !TextUtils.isEmpty(accountPassword)) {
					jallarenAccountView.setText(Html.fromHtml("<u>"
							+ accountName + "</u>"));
				}
				break;
			case 2001:
				LogUtil.debug("refresh data");
				loadLastBackupInfo();
				fillStatusGrid();
				break;
			// Live per-item counts. For backups the status line shows the prefix, arg2 and the
			// category suffix; an obj matching no category shows an empty line.
			case 6009: {
				if (backupStyle != 16
						&& backupStyle != 32) {
					String content = message.obj.toString();
					String countText = "";
					int arg2 = message.arg2;
					if (content.equals(context.getString(R.string.giving_out_mobile_contacts))) {
						countText = givingOutPrefix + arg2
								+ context.getString(R.string.giving_out_mobile_contacts_count);
					}
					if (content.equals(context.getString(R.string.giving_out_sim_contacts))) {
						countText = givingOutPrefix + arg2
								+ context.getString(R.string.giving_out_sim_contacts_count);
					}
					if (content.equals(context.getString(R.string.giving_out_blackwrite_contacts))) {
						countText = givingOutPrefix + arg2
								+ context.getString(R.string.giving_out_blackwhite_contacts_count);
					}
					if (content.equals(context.getString(R.string.giving_out_sms))) {
						LogUtil.debug("sms_count=" + arg2);
						countText = givingOutPrefix + arg2
								+ context.getString(R.string.giving_out_sms_count);
					}
					// The call-log check is a ternary that overrides any count text built above.
					String shownText = content.equals(context.getString(R.string.giving_out_calllog))
							? givingOutPrefix + arg2 + context.getString(R.string.giving_out_calllog_count)
							: countText;
					styleAmount.setText(shownText);
					break;
				}
				// For restores arg2 is the running count. obj "false" updates the contact line and
				// "true" the black/white line against its total.
				restoredCount = message.arg2;
				if (message.obj.equals("false")) {
					switch (backupStyle) {
					case 16:
						styleAmount
								.setText(context.getString(
										R.string.text_restoring_contact,
										message.arg2));
						break;
					case 32:
						styleAmount.setText(context.getString(
								R.string.text_combining_restore_contact,
								message.arg2));
						break;
					}
				}
				if (message.obj.equals("true")) {
					styleAmount
							.setText(context
									.getString(R.string.text_restoring_blackwhite)
									+ message.arg2
									+ "/"
									+ restoreBlackWhiteTotal);
				}
				// Milestones only fire on exact arg2 values. For example, with 40 contacts and 10
				// list entries: arg2 25 shows 50%, 40 shows 60% and 50 shows 70%; counts that skip
				// those values leave the image unchanged.
				if (message.arg2 == (restoreContactTotal + restoreBlackWhiteTotal) / 2) {

					progressPhoto.setImageResource(R.drawable.sync_restore_5);
					progressPercent.setText(50 + "%");
				}
				if (message.arg2 == restoreContactTotal) {
					LogUtil.debug("msg.arg2=" + message.arg2);

					progressPhoto.setImageResource(R.drawable.sync_restore_6);
					progressPercent.setText(60 + "%");
				}
				if (message.arg2 == restoreContactTotal + restoreBlackWhiteTotal) {
					LogUtil.debug("msg.arg2_bw=" + message.arg2);
					progressPhoto.setImageResource(R.drawable.sync_restore_7);
					progressPercent.setText(70 + "%");

				}
				break;
			}
			default:
				break;
			}
		} else {
			// Not syncing: only the server summary, account text and refresh messages are handled.
			switch (message.arg1) {
			case 117: { //获取远程的数据
				LogUtil.debug("DataInfo=" + message.arg2);
				int backupStyle = preferences.getBackupStyle();
				if (message.arg2 == -1 || message.arg2 == -2) { //message.arg2获取远程数据的状态
					String dataInfo = message.obj.toString();
					lastCallLogBackup = dataInfo;
					lastSmsBackup = dataInfo;
					lastContactRestore = dataInfo;
					lastContactBackup = dataInfo;
				} else if (message.arg2 == -3) { //获取远程数据出错
					showToast(R.string.no_internet_to_refresh_data);
				} else if (message.arg2 == 0) {
					ContactRecord newRecord = (ContactRecord) message.obj;
					lastContactBackup = newRecord.getContactCount() + "";
					lastContactRestore = newRecord.getSmsCount() + "";
					lastSmsBackup = newRecord.getCallLogCount() + "";
					lastCallLogBackup = newRecord.getBackupCount() + "";
					if ((backupStyle & 1) > 0
							|| (backupStyle & 2) > 0) {
						preferences.setContactBackupTime(newRecord.getLocalDate());
					}
					lastBackupTime = newRecord.getLatestDate();
					LogUtil.debug("lastContactBackup=" + lastContactBackup);
					preferences.setContactBackupCount(newRecord
							.getContactCount());
				}
				normalizeLastInfo(); //将“0”的数值转换为提示语
				SharedPreferences.Editor editor = lastDataPrefs.edit(); // 将取回的记录保存到本地
				editor.putString("lastContactBackup", lastContactBackup);
				editor.putString("lastContactRestore", lastContactRestore);
				editor.putString("lastSmsBackup", lastSmsBackup);
				editor.putString("lastCallBackup", lastCallLogBackup);
				editor.putString("lastBackupTime", lastBackupTime);
				editor.commit();
				loadLastBackupInfo(); // 获取取回的记录在本地的保存记录
				fillStatusGrid(); // 刷新Grid数值信息
				refreshLastBackupTime(); // 进行备份时间信息的刷新操作
				break;
			}
			// Outside a task the account link is always rewritten, including with the placeholder
			// name when there is no password.
			case 1006:
				loadAccountInfo();
				if (jallarenAccountView != null) {
					jallarenAccountView.setText(Html.fromHtml("<u>"
							+ accountName + "</u>"));
				}
				break;
			// A full refresh of the account link text and colour plus the cached grid data,
			// without a server request.
			case 2001: //刷新页面数据
				LogUtil.debug("refresh data");
				loadAccountInfo();
				if (jallarenAccountView != null) {
					jallarenAccountView.setText(Html.fromHtml("<u>"
							+ accountName + "</u>"));
				}
				// The colour resets to blue here, replacing any colour the touch listener may have
				// set.
				if (jallarenAccountView != null) {
					jallarenAccountView.setTextColor(context.getResources().getColor(
							R.color.nq_blue));
				}
				loadLastBackupInfo();
				fillStatusGrid();
				break;

			default:
				break;
			}
		}

	}

	/**
	 * The menu is cleared so this module shows no options menu.
	 */
	@Override
	public void onCreateOptionsMenu(final Menu menu) {
		menu.clear();

	}

	/**
	 * Shows a confirm dialog with the error text and the backup-net-break string resource; the
	 * button uses backupClickListener.
	 */
	@Override
	public void onError(final String err) {
		CommonHelper.showConfirmDialog(context, err,
				R.string.backup_net_break, backupClickListener, dialog);
	}

	/**
	 * Returns true for every item without acting on it.
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		return true;
	}

	/**
	 * Rebuilds the visible state on every resume: account, cached counts, grid and time label,
	 * then re-registers with ControlService.
	 */
	@Override
	public void onResume() {
		LogUtil.debug("sync_data_error_photo=" + errorPhoto.getVisibility());
		loadAccountInfo();
		loadLastBackupInfo();
		fillStatusGrid();
		refreshLastBackupTime();
		if (jallarenAccountView != null) {
			jallarenAccountView.setText(Html.fromHtml("<u>" + accountName
					+ "</u>"));
		}
		// Registration happens before the backupStarted check, so callbacks from an auto backup
		// that is already running reach this module.
		ControlService.setBackupListener(this);
		// A running auto backup puts the module into the syncing state and shows the bottom
		// progress strip instead of refreshing.
		if (ControlService.backupStarted) {
			LogUtil.debug("isDoingAuto=" + ControlService.backupStarted);

			syncState = 1;
			showProgressBottom();

		} else if (needReload) {
			needReload = false;
			refreshServerData();
		}
		paused = false;

		// unreadCount 1 or 2 is consumed once; the activity intent's session extra then replays
		// the login-return paths: 5 resumes backup, 7 opens the restore dialog.
		if (AppConfig.unreadCount == 1 || AppConfig.unreadCount == 2) {
			AppConfig.unreadCount = 0;
			int session;
			Bundle extras = activity.getIntent().getExtras();
			LogUtil.debug("bunGet=" + extras);
			// getInt returns 0 when the key is missing, so a missing session is skipped the same
			// as an explicit 0.
			if (extras != null && extras.getInt("session") != 0) {

				session = extras.getInt("session");
				LogUtil.debug("sssssssion=" + session);
				switch (session) {
				case 5:

					refreshServerData();
					if (!preferences.getIsHaveTip()) {
						loginTipDialog = new SyncDataDialog(context, activity,
								handler);
						loginTipDialog.show();
					} else {
						showProgressStyle(3);
						startBackup();
					}

					break;

				case 7:
					refreshServerData();
					showBackupDialog();
					break;

				default:
					break;
				}
			}
		}
		// unreadCount 9 resets the screen to idle and clears the stored contact backup time.
		if (AppConfig.unreadCount == 9) {
			AppConfig.unreadCount = 0;
			initViews();
			preferences.setContactBackupTime("");

		}
		// The tip popup only survives a resume when the pager is back on page 0.
		if (tipPopup != null && tipPopup.isShowing()) {
			int win1 = MyManager.currentPage;
			if (win1 != 0) {
				tipPopup.dismiss();
				tipPopup = null;
			}
		}
	}

	@Override
	public void onSaveInstanceState(final Bundle state) {

	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		menu.clear();

		return true;
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		return false;
	}

	/**
	 * Dismisses the tip popup and confirm dialog so they are not left attached to a paused window;
	 * tipPopup itself is not cleared.
	 */
	@Override
	public void onPause() {
		paused = true;
		if (tipPopup != null) {
			tipPopup.dismiss();
		}
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	public void onRestart() {
	}

	/**
	 * Releases a running task when the module is destroyed.
	 */
	@Override
	public void onDestroy() {

		if (syncTask != null) {
			syncTask.release();
		}
	}

	/**
	 * Shows a short toast centred at the bottom, 100 pixels above the edge.
	 */
	protected void showToast(final int strId) {
		Toast toast = Toast.makeText(activity, strId, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 100);
		toast.show();
	}

	/**
	 * Acts only when the app is moving to the background, not on a plain screen change.
	 */
	@Override
	public void onStop() {
		LogUtil.debug("isBackQuit=" + MyManager.movedToBackground);
		// It drops the running task, zeroes counters, and returns to the idle view with
		// showRestoreError cleared for the next cancel result.
		if (MyManager.movedToBackground) {
			showRestoreError = false;
			syncing = false;
			if (syncTask != null) {
				syncTask.release();
			}
			contactBackupCount = 0;
			simContactCount = 0;
			gmailContactCount = 0;
			otherContactCount = 0;
			smsBackupCount = 0;
			callLogBackupCount = 0;
			restoredCount = 0;
			restoredContactCount = 0;
			errorPhoto.setVisibility(View.GONE);
			initViews();
		}

	}

	// 备份、恢复文件大小的显示单位
	protected int sizeDivisor;
	/**
	 * sizeDivisor and sizeUnit are set together by arg1 31: 1024 with "KB" above 2048 bytes,
	 * otherwise 1 with "B".
	 */
	protected String sizeUnit;
	/**
	 * File size in sizeUnit after integer division; for example 5000 bytes gives 4 KB.
	 */
	protected int totalSize;
	private int backupFileSize;
	private int restoreFileSize;
	int progressCount;
	/**
	 * Built by showBackupDialog each time the restore-mode dialog opens.
	 */
	AlertDialog.Builder dialogBuilder;

	/**
	 * Starts a restore with the chosen style (16 or 32), which every style test in this class
	 * treats as the restore path.
	 */
	protected void startRestore(final int style) {
		if (dialogBuilder != null) {

		}
		backupStyle = style;
		syncTask = new ContactBackup(backupStyle, handler, null, activity, null,
				null);
		syncTask.attachExportTask(syncTask);
		// The task starts before the progress screen is switched, so the first handler messages
		// may already be queued by then.
		syncTask.startExport();
		showProgressStyle(4);
		syncState = 1;
		// arg1 46 is posted to the module's own handler so the downloading state shows through the
		// normal dispatch.
		CommonHelper.sendMessageArg1(handler, 46);
		syncing = true;
		// mmsTypeFlag 1 marks a running restore; every restore end path sets it back to 0 before
		// saveBackupState.
		AppConfig.mmsTypeFlag = 1;
		AppConfig.defaultSubscription = 2;
		LogUtil.debug("send show message");


	}

	/**
	 * Shows the common progress layout. Style 3 is backup (blue text, backup flipper) and 4 is
	 * restore (green text, restore flipper). Other values get only the common part.
	 */
	protected void showProgressStyle(final int style) {
		errorContent.setVisibility(View.GONE);
		doBackButton.setVisibility(View.GONE);
		doAgainButton.setVisibility(View.GONE);
		pressLayout.setVisibility(View.GONE);
		progressPhoto.setVisibility(View.VISIBLE);
		progressPercent.setVisibility(View.VISIBLE);
		lastBackupTimeText.setText(R.string.sync_working_notice);
		progressPercent.setText(0 + "%");
		cancelButton.setVisibility(View.VISIBLE);
		syncGrid.setVisibility(View.GONE);
		styleAmount.setVisibility(View.VISIBLE);
		errorPhoto.setVisibility(View.GONE);
		errorTip.setVisibility(View.GONE);
		cancelButton.setText(R.string.label_cancel);
		jallarenAccountView.setVisibility(View.GONE);
		// The account link and grid are hidden here; only initViews makes them visible again.
		switch (style) {
		case 3:

			progressPercent.setTextColor(context.getResources().getColor(R.color.nq_blue));
			progressPhoto.setImageResource(R.drawable.sync_backup_0);
			progressAnimation.setVisibility(View.VISIBLE); // 开始动画
			// The visibility was set on the line above, so this test is always true and the
			// flipper always starts.
			if (progressAnimation.getVisibility() == View.VISIBLE) {
				backupFlipper.startFlipping();
				backupFlipper.setVisibility(View.VISIBLE);
			}
			break;
		case 4:
			// During restore the cancel button goes back to onDoneClick, replacing any
			// finish-screen listener from an earlier run.
			cancelButton.setOnClickListener(onDoneClick);
			progressPercent.setTextColor(context.getResources().getColor(R.color.light_green));
			progressPhoto.setImageResource(R.drawable.sync_restore_0);
			progressAnimation.setVisibility(View.VISIBLE); // 开始动画
			if (progressAnimation.getVisibility() == View.VISIBLE) {
				restoreFlipper.startFlipping();
				restoreFlipper.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onStart() {
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	/**
	 * Looks up every view again from the inflated root and sets the idle state, then reloads
	 * cached data and rebinds listeners. The cancel, error and background-stop paths call it as
	 * their reset.
	 */
	public void initViews() {
		bottomPart1 = areaPositionPref.findViewById(R.id.syn_bottom_part_1);
		bottomPart2 = areaPositionPref.findViewById(R.id.syn_bottom_part_2);
		bottomPart3 = areaPositionPref.findViewById(R.id.syn_bottom_part_3);
		bottomPart4 = areaPositionPref.findViewById(R.id.syn_bottom_part_4);
		progressPercent = (TextView) areaPositionPref
				.findViewById(R.id.sync_data_progress_percent);
		lastBackupTimeText = (TextView) areaPositionPref
				.findViewById(R.id.sync_last_backup_time);
		pressToBackupView = (ImageView) areaPositionPref
				.findViewById(R.id.sync_press_to_backup);
		pressToRestoreView = (ImageView) areaPositionPref
				.findViewById(R.id.sync_press_to_restore);
		progressPhoto = (ImageView) areaPositionPref
				.findViewById(R.id.sync_data_progress_photo);
		// All four bottom parts get the same selector background; each gets one of the listeners
		// built in the constructor.
		bottomPart2.setClickable(true);
		bottomPart2.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.bottom_btn_selector));

		bottomPart2.setOnClickListener(onBackupClick);
		bottomPart3.setClickable(true);
		bottomPart3.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.bottom_btn_selector));

		bottomPart3.setOnClickListener(onSecondClick);

		bottomPart1.setClickable(true);
		bottomPart1.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.bottom_btn_selector));

		bottomPart1.setOnClickListener(onThirdClick);

		errorPhoto = (ImageView) areaPositionPref
				.findViewById(R.id.sync_data_error_photo);
		mobilePhoto = (ImageView) areaPositionPref
				.findViewById(R.id.sync_data_mobile);
		bottomPart4.setClickable(true);
		bottomPart4.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.bottom_btn_selector));

		bottomPart4.setOnClickListener(onRestoreClick);
		errorContent = (TextView) areaPositionPref
				.findViewById(R.id.sync_data_error_content);
		finishContacts = (TextView) areaPositionPref
				.findViewById(R.id.sync_data_finish_contacts);
		finishSimContacts = (TextView) areaPositionPref
				.findViewById(R.id.sync_data_finish_sim_contacts);
		finishBlackWhite = (TextView) areaPositionPref
				.findViewById(R.id.sync_data_finish_blackwhite);
		finishSms = (TextView) areaPositionPref
				.findViewById(R.id.sync_data_finish_sms);
		finishCallLog = (TextView) areaPositionPref
				.findViewById(R.id.sync_data_finish_calllog);
		styleAmount = (TextView) areaPositionPref
				.findViewById(R.id.sync_data_style_amount);
		errorTip = (TextView) areaPositionPref
				.findViewById(R.id.sync_data_error_tip);

		jallarenAccountView = (TextView) areaPositionPref
				.findViewById(R.id.sync_data_jallaren_account);

		doAgainButton = (Button) areaPositionPref
				.findViewById(R.id.sync_data_doing_again);
		doBackButton = (Button) areaPositionPref
				.findViewById(R.id.sync_data_doing_back);
		cancelButton = (Button) areaPositionPref
				.findViewById(R.id.sync_data_doing_cancel);
		finishInstructLayout = (LinearLayout) areaPositionPref
				.findViewById(R.id.sync_layout_finish_instruct);
		pressLayout = (LinearLayout) areaPositionPref
				.findViewById(R.id.sync_layout_press);
		progressAnimation = (LinearLayout) areaPositionPref
				.findViewById(R.id.sync_progress_animation);
		backupFlipper = (ViewFlipper) areaPositionPref
				.findViewById(R.id.sync_progress_flipper_backup);
		restoreFlipper = (ViewFlipper) areaPositionPref
				.findViewById(R.id.sync_progress_flipper_restore);
		// syncGrid and statusGrid are looked up with the same id, so they are the same view.
		syncGrid = (GridView) areaPositionPref
				.findViewById(R.id.sync_data_gridview);

		mobilePhoto.setImageResource(R.drawable.sync_data_cilent);
		progressPercent.setVisibility(View.GONE);
		progressPhoto.setVisibility(View.GONE);
		progressAnimation.setVisibility(View.GONE);
		errorContent.setVisibility(View.GONE);
		doBackButton.setVisibility(View.GONE);
		doAgainButton.setVisibility(View.GONE);
		styleAmount.setVisibility(View.GONE);
		pressLayout.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.GONE);
		finishInstructLayout.setVisibility(View.GONE);
		syncGrid.setVisibility(View.VISIBLE);
		errorPhoto.setVisibility(View.GONE);
		errorTip.setVisibility(View.GONE);
		backupFlipper.setVisibility(View.GONE);
		restoreFlipper.setVisibility(View.GONE);

		finishContacts.setVisibility(View.GONE);
		finishSimContacts.setVisibility(View.GONE);
		finishSms.setVisibility(View.GONE);
		finishBlackWhite.setVisibility(View.GONE);
		finishCallLog.setVisibility(View.GONE);

		jallarenAccountView.setVisibility(View.VISIBLE);
		// The status grid's adapter is replaced by fillStatusGrid below.
		statusGrid = (GridView) areaPositionPref
				.findViewById(R.id.sync_data_gridview);
		if (styleAmount != null) {
			styleAmount.setText("");
		}
		// Disabled so the grid cells do not react to touches.
		statusGrid.setEnabled(false);
		// Order matters: the bottom views and cached data must be loaded before fillStatusGrid and
		// refreshLastBackupTime use them.
		findBottomViews();
		loadLastBackupInfo();
		fillStatusGrid();
		bindListeners();
		refreshLastBackupTime();
	}

	/**
	 * Restore-mode dialog, reached after a successful login check. The backup choice is hidden, so
	 * only restore options can be picked.
	 */
	protected void showBackupDialog() {

		View restoreDialog = LayoutInflater.from(activity).inflate(
				R.layout.dialog_view_sync_by_what, null);
		((TextView) restoreDialog.findViewById(R.id.tv_message))
				.setVisibility(View.VISIBLE);
		RadioGroup radioGroup = (RadioGroup) restoreDialog
				.findViewById(R.id.radio_group);

		((RadioButton) radioGroup.findViewById(R.id.backup_contacts_to_jallaren))
				.setVisibility(View.GONE);
		// The builder is kept in dialogBuilder; the dialog shown is not stored.
		dialogBuilder = new AlertDialog.Builder(activity);
		dialogBuilder.setTitle(R.string.contact_backup_title);
		dialogBuilder.setView(restoreDialog);
		// The radio group is handed to RestoreModeListener so it can read the choice when Yes is
		// pressed.
		dialogBuilder.setPositiveButton(android.R.string.yes,
				new RestoreModeListener(this, radioGroup));
		dialogBuilder.setNegativeButton(android.R.string.cancel,
				null);
		dialogBuilder.show();
	}

	/**
	 * Welcome dialog for restore; Yes goes to an OptionDialogListener, and Cancel only closes.
	 */
	protected void showRestoreWelcome() {
		AlertDialog.Builder backupWarn = new AlertDialog.Builder(activity);
		backupWarn.setTitle(R.string.welcome_tip_in_restore);
		backupWarn.setMessage(R.string.welcome_tip_content);
		backupWarn.setPositiveButton(android.R.string.yes,
				new OptionDialogListener(this));
		backupWarn.setNegativeButton(android.R.string.cancel,
				null);
		backupWarn.show();
	}

	/**
	 * While syncing it shows the working notice; otherwise it shows the never-backed-up text or
	 * the last-backup prefix followed by the time.
	 */
	public void refreshLastBackupTime() {
		if (!syncing) {
			if (lastBackupTime == null || lastBackupTime.equals("")) {
				lastBackupTimeText.setText(R.string.never_backuptime);
			} else {
				lastBackupTimeText.setText(context
						.getString(R.string.sync_last_backup_time)
						+ lastBackupTime);
			}
		} else {
			lastBackupTimeText.setText(R.string.sync_working_notice);
		}
	}

	/**
	 * Auto-backup callbacks draw fixed stages of 30%, 60% and 99%, not a measured ratio.
	 */
	@Override
	public void onRefresh() {
		updateProgress(30, R.string.giving_out_data_to_space);
	}

	/**
	 * On finish it shows 99% and a success toast, then asks the server for fresh totals and brings
	 * the menu strip back.
	 */
	@Override
	public void onFinished() {
		updateProgress(99, R.string.giving_out_data_to_space);
		showToast(R.string.auto_backup_succ);
		LogUtil.debug("get data from server");
		refreshServerData();
		showMenuBottom();
	}

	/**
	 * Middle stage of an auto backup, drawn at 60%.
	 */
	@Override
	public void onProgress() {
		updateProgress(60, R.string.giving_out_data_to_space);
	}

	/**
	 * Shows a tip popup near the third bottom button when the next backup is due in 0 days.
	 */
	public void showAutoTipPopup() {
		int syncData = preferences.getNextBackupDays();

		// Any other day count shows nothing.
		if (syncData == 0) {
			View popMenuView = LayoutInflater.from(context).inflate(
					R.layout.customer_title_2, null);

			TextView tv = (TextView) popMenuView.findViewById(R.id.left_text);
			tv.setVisibility(View.VISIBLE);
			tv.setOnClickListener(onTipClick);
			tv.setBackgroundResource(R.drawable.popwindow_in_sync);
			tv.setTextColor(Color.BLACK);
			tv.setText(R.string.sync_auto_data_tip);
			LogUtil.debug("tv.requestFocus():" + tv.requestFocus());
			int[] location = new int[2];
			bottomPart3.getLocationInWindow(location);

			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();
			int PhoneHeight = wm.getDefaultDisplay().getHeight();
			LogUtil.debug("PhoneHeight=" + PhoneHeight);
			int popUpWidth = bottomPart3.getMeasuredWidth();
			// x = (screen width - part width - half the part width) / 2. For example, width 480
			// and part width 120 give 480 - 120 - 60 = 300, so x is 150.
			int window = width - popUpWidth - popUpWidth / 2;
			int tempXPoint = window >> 1;

			// y is the screen height minus twice the part's height; for example 800 - 2 × 60 =
			// 680.
			int tempYPoint = PhoneHeight - bottomPart3.getHeight() * 2;
			LogUtil.debug("yPosInterface=" + tempYPoint);
			tipPopup = new PopupWindow(popMenuView);
			tipPopup.setAnimationStyle(R.style.FilterPopMenuAnimation);
			tipPopup.setHeight(LayoutParams.WRAP_CONTENT);
			tipPopup.setWidth(LayoutParams.WRAP_CONTENT);
			tipPopup.setOutsideTouchable(true);
			// The touch interceptor lets touches close the popup; setOutsideTouchable lets touches
			// outside it reach that listener.
			tipPopup.setTouchInterceptor(new DismissTouchListener(this));
			// When paused the popup is dropped, never shown, so none is left to dismiss.
			if (!paused) {
				tipPopup.showAtLocation(popMenuView, Gravity.NO_GRAVITY,
						tempXPoint, tempYPoint);
				// The popup is dismissed by a delayed runnable 5000 ms later if still present.
				handler.postDelayed(new DismissDialogRunnable(this), 5000);
			} else {
				tipPopup = null;
			}
		}
	}
}
