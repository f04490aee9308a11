/*
 * Hosts up to six swipeable pages, each an ActivityModule shown in a ViewFlow, and passes
 * lifecycle, menu, dialog and activity-result calls on to them. onCreate either hands off to the
 * Disclaimer activity or builds the pages, picks a start page from the launch intent and queues
 * startup dialogs. Each later intent goes through onNewIntent the same way. onResume adds or drops
 * page 5 when the private-space preferences change, then shows any pending reminders, prompts and
 * expiry notices. Payment results from SendSms and WapPay come back through onActivityResult,
 * which records them in pendingReader and starts a repeat check thread. Static fields such as
 * currentPage, isActive and backPressed hold state that is shared across instances and callbacks.
 */
package com.jallaren.callcontrol;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jallaren.ApnHelper;
import com.jallaren.AppConfig;
import com.jallaren.StyleEntry;
import com.jallaren.cc.menu.MenuAdapter;
import com.jallaren.cc.common.CommonHelper;
import com.jallaren.cc.communi.CommunicationRecords;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cloud.contact.ContactSyncInterface;
import com.jallaren.cc.contacts.ContactsListActivity;
import com.jallaren.cc.db.CallLogDao;
import com.jallaren.cc.db.CallSmsManager;
import com.jallaren.cc.db.ContactDb;
import com.jallaren.cc.db.SmsDB;
import com.jallaren.cc.db.UserDataManager;
import com.jallaren.cc.dial.DialingPage;
import com.jallaren.cc.net.NetworkRequestManager;
import com.jallaren.cc.net.account.LoggedXmlReader;
import com.jallaren.cc.net.transaction.SendSms;
import com.jallaren.cc.net.transaction.WapPay;
import com.jallaren.cc.privacy.PrivacyPasswordFragment;
import com.jallaren.cc.service.ControlService;
import com.jallaren.cc.vip.VipActivity;
import com.jallaren.mm.AntiVirusSplash;
import com.jallaren.telnumowner.OwnerDatabase;
import com.jallaren.viewflow.PageChangeCallback;
import com.jallaren.viewflow.TitleFlowIndicator;
import com.jallaren.viewflow.ViewFlow;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements PageChangeCallback so the ViewFlow can report each selection to onPageChanged, which
 * tells a reselected page apart from a newly chosen one.
 */
public class MyManager extends Activity implements PageChangeCallback {

	private String	action;
	/**
	 * Maps a loop index in createPages to the key used in the pages map. The values equal their
	 * indices, so getPage(i) finds the page built for index i.
	 */
	private int[]	pageIds	= {0, 1, 2, 3, 4, 5};

	/**
	 * Set only in onCreate, together with DialingPage.pendingNumber. onNewIntent instead posts
	 * message 299 to the handler for a tel: number.
	 */
	boolean				telIntentPending	= false; // "tel:" type of intent
													// pending
	// A forced update that showed remind messages ends the app after the last one is read.
	private boolean		exitAfterRemind		= false;
	/**
	 * One handler is given to every page, to ControlService and to the SmsDB observer, and it also
	 * runs the delayed tasks posted in onResume.
	 */
	public Handler		messageHandler		= new MessageHandler(this);
	/**
	 * Removed from the handler in onPause, so it cannot run while the activity is paused.
	 */
	Runnable			refreshTask			= new RefreshTask(this);
	/**
	 * Static update state read by the confirm and update dialogs and by collectPolicyMessages.
	 * updateInfo must be set before the confirm dialog is created, because that dialog reads
	 * updateInfo.tag without a null check.
	 */
	static StyleEntry	updateInfo;
	private static TextView	updateMessageView;
	private static View		updateView;
	static int			updateType;

	/* vip related fields */
	int					selectedOption		= 0;

	/**
	 * Assigned in onCreate. onResume registers messageHandler as an observer on it and onPause
	 * unregisters it.
	 */
	SmsDB				smsDb;
	public final int	downloadPercentRes	= R.string.download_percent;

	/**
	 * Attached to the option list built in createMultiOptionView.
	 */
	private AdapterView.OnItemClickListener	itemClickListener				= new ManagerItemClickListener(this);

	/**
	 * Ids passed to showDialog and matched in onCreateDialog. Any id not listed there goes to the
	 * current page's createDialog, so a page's own dialog ids must not reuse these values.
	 */
	private final int						waitDialogId					= 2;
	private final int						registerWaitDialogId			= 1;
	private final int						updateDialogId					= 4;
	private final int						orderRemindDialogId				= 8;
	private final int						subscribeDialogId				= 9;
	private final int						waitRemindDialogId				= 10;
	private final int						confirmDialogId					= 11;
	private final int						reservedDialogId				= 12;
	private final int						policyUpdateDialogId			= 13;
	private final int						shortcutDialogId				= 15;
	private final int						remindViewDialogId				= 16;
	private final int						multiOptionDialogId				= 17;
	private final int						upgradeEngineDialogId			= 21;
	private final int						ipDialDialogId					= 22;
	private final int						autoIpDialDialogId				= 23;
	private final int						ipPrefixChoiceDialogId			= 24;
	private final int						customIpPrefixDialogId			= 25;
	private final int						telRegionDialogId				= 26;
	private final int						installDialogId					= 27;
	private final int						privateUpgradeDialogId			= 28;
	private final int						importPrivateDialogId			= 29;
	protected final int						importFinishDialogId			= 30;
	private final int						policyPromptDialogId			= 31;
	private final int						expiredDialogId					= 32;
	/**
	 * Result code from request 4 that makes onActivityResult finish and end the process.
	 */
	private final int						exitResultCode					= 500;
	private final int						reservedCode					= 502;
	private final int						sendSmsTimeoutDialogId			= 504;
	private final int						expiredPromptDialogId			= 510;
	private final int						subscribeFailedDialogId			= 512;

	private final int						pendingRequestCode				= 20481;
	/**
	 * Static and starting at 2, the dialing page. onCreate, onNewIntent, onResume and switchPage
	 * all change it, so other classes always see the last page chosen.
	 */
	public static int						currentPage						= 2;
	/**
	 * Set by switchPage to the page being left, so that page's pause or cleanup step can run.
	 */
	private int								previousPage					= 0;

	Timer									timer							= new Timer();
	TimerTask								timerTask						= null;
	/**
	 * Network request id cancelled by cancelCheck and by startCheckThread before a new check
	 * begins.
	 */
	long									checkId							= -1L;
	/**
	 * True from the end of onCreate or onResume until onPause or onDestroy clears it.
	 */
	public static boolean					isActive						= false;
	/**
	 * When this is set and page 0 is showing, one back press is consumed and the flag is cleared,
	 * with no exit toast.
	 */
	public static boolean					exitPending						= false;
	/**
	 * Tracks the double back press used for leaving: the first press shows a toast and sets it,
	 * and the second moves the task to the back.
	 */
	static boolean							backPressed						= false;
	private String							dialogTitle						= "";

	/**
	 * Set when a second back press sends the task to the background and cleared in onResume.
	 * onNewIntent uses it to return to the dialing page on a launcher intent.
	 */
	public static boolean					movedToBackground				= false;

	private String							type;
	Vector									pendingList						= null;
	public NetworkRequestManager			requestManager;
	/**
	 * Holds the values of the pending transfer. onActivityResult adds PaymentResult and SeqId, and
	 * startCheckThread reads CheckTimes and CheckInterval from it.
	 */
	LoggedXmlReader							pendingReader;
	public MenuAdapter						menuAdapter;
	private CharSequence[]					multiOptions;
	ViewFlow								viewFlow;
	/**
	 * Kept from onCreate so that pages created lazily in ensurePageLoaded receive the same Bundle.
	 */
	private Bundle							savedState;
	/**
	 * The "contact" preferences, from which this class reads "user" and "remember".
	 */
	private SharedPreferences				contactPrefs;
	Preferences								preferences;
	UserDataManager							userDataManager;
	/**
	 * Last index reported to onPageChanged. A report with the same index counts as a reselection.
	 */
	private int								flowPageIndex;
	private Intent							launchIntent;
	/**
	 * Integer page index to ActivityModule. It is rebuilt by createPages and changed in onResume
	 * when page 5 is added or removed.
	 */
	HashMap									pages;
	private boolean							firstLaunch						= false;
	/**
	 * Recreated on each onNewIntent, so the startup dialogs are queued again for every new intent.
	 */
	private DialogQueue						dialogQueue;
	public boolean							pendingStart					= false;
	private int								defaultFlag						= 4107;
	public final int						enabledFlag						= 1;

	private String							errorMessage					= null;
	List									statistics;
	String									extraText						= null;
	String									pendingTag						= null;
	boolean									pendingFlag						= false;

	/**
	 * Page indices used by createPage and switchPage. The dialing page (2) and the private
	 * password page (5) are written as plain literals in the switches.
	 */
	private final int						contactSyncPageIndex			= 0;
	private final int						contactsPageIndex				= 1;
	private final int						communicationPageIndex			= 3;
	private final int						stewardPageIndex				= 4;
	private final int						specialCode						= 999;

	protected void cancelCheck() {
		requestManager.cancel(checkId);
	}

	/**
	 * Only moves the ViewFlow. Callers such as onNewIntent set currentPage first.
	 */
	public void showPage(int page) {
		viewFlow.setSelection(page);
	}

	/**
	 * Returns the agreement HTML from a raw resource. agreement_zh is chosen when
	 * ApnHelper.getLanguageCode returns "31", otherwise agreement. The result is null if reading
	 * the resource throws an IOException.
	 */
	private String loadAgreementText(){
		if(preferences == null){
			preferences = new Preferences();
		}
		
		String lang = ApnHelper.getLanguageCode();
		String contractText;
		if(lang.equals("31")){
			contractText = readRawResource(this , R.raw.agreement_zh);
		}else{
			contractText = readRawResource(this , R.raw.agreement);
		}
		return contractText;
	}
	
	/**
	 * Called from onCreate only on the first open of the app.
	 */
	final void openSoftWizard() {
		Intent intent = new Intent(this, SoftWizardActivity.class);
		startActivity(intent);
	}

	private void registerSmsObserver() {
		ControlService.registerSmsObserver();
	}

	/**
	 * Resets the backup and restore status strings in the "lastdata" preferences to the no-user
	 * text and blanks the last backup time. commit writes them at once. onKeyDown calls this when
	 * the user chose not to remember the password.
	 */
	private void clearLastData() {
		SharedPreferences prefs = getSharedPreferences("lastdata", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("lastContactBackup", getString(R.string.sync_data_no_user_in_server));
		editor.putString("lastContactRestore", getString(R.string.sync_data_no_user_in_server));
		editor.putString("lastSmsBackup", getString(R.string.sync_data_no_user_in_server));
		editor.putString("lastCallBackup", getString(R.string.sync_data_no_user_in_server));
		editor.putString("lastBackupTime", "");
		editor.commit();
	}

	@Override
	public void onPageChanged(int pageIndex) {
		// Example: with flowPageIndex 2, a report of 2 calls DialingPage.onPageReselected, while a
		// report of 3 only stores 3. Only pages 1, 2 and 3 react to reselection.
		if (pageIndex == flowPageIndex) {
			switch (pageIndex) {
			case contactsPageIndex:
				((ContactsListActivity) getPage(pageIndex)).onPageReselected();
				break;
			case 2:
				((DialingPage) getPage(pageIndex)).onPageReselected();
				break;
			case communicationPageIndex:
				((CommunicationRecords) getPage(pageIndex)).onPageReselected();
				break;
			}
		} else {
			flowPageIndex = pageIndex;
		}
	}

	/**
	 * Builds the module for one page index. Any index outside 0 to 5 returns null, which getPage
	 * then hands back to callers.
	 */
	private ActivityModule createPage(int pageIndex, Bundle savedState, Context context, Activity activity, Handler handler) {
		ActivityModule newpage = null;
		switch (pageIndex) {

		case contactSyncPageIndex:
			newpage = new ContactSyncInterface(context, activity, handler);
			break;

		case contactsPageIndex:
			newpage = new ContactsListActivity(context, activity, handler);
			break;

		case 2:
			newpage = new DialingPage(context, activity, handler);
			break;

		case communicationPageIndex:
			newpage = new CommunicationRecords(context, activity, handler);
			break;
		case stewardPageIndex:
			newpage = new StewardReportPage(context, activity, handler);
			break;
		case 5:
			newpage = new PrivacyPasswordFragment(context, activity, handler);
			break;
		}

		return newpage;
	}

	/**
	 * Reads the whole resource in one read call, using a buffer sized by available(), and decodes
	 * the bytes with the platform default charset. On IOException the trace is printed and null is
	 * returned.
	 */
	public static String readRawResource(Context context, int id) {
		String str = null;
		try {
			InputStream in = context.getResources().openRawResource(id);
			byte[] buffer = new byte[in.available()];
			in.read(buffer);
			str = new String(buffer);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * Runs the request on a new NetRequestThread so the network call stays off the calling thread.
	 * Results reach the given handler.
	 */
	void startNetRequest(int requestType, Handler handler, boolean waitTask) {
		NetRequestThread thread = new NetRequestThread(this, requestType, handler, waitTask);
		thread.start();
	}

	private void createPages(Bundle saveState) {
		if (pages == null) {
			pages = new HashMap();
		}
		// Clearing the map drops any previous modules, so every page is rebuilt from scratch.
		pages.clear();

		// The page count is kept in AppConfig.maxRetryAttempts: 5 when the private space is
		// hidden, 6 otherwise. onResume compares it against the preference to add or drop page 5.
		if (preferences.getIsHidePrivateSpace())
			AppConfig.maxRetryAttempts = 5;
		else
			AppConfig.maxRetryAttempts = 6;

		// Example: with the private space hidden the loop runs for indices 0 to 4, so no
		// PrivacyPasswordFragment is built.
		for (int i = 0; i < AppConfig.maxRetryAttempts; ++i) {
			ActivityModule page = createPage(i, saveState, this, this, messageHandler);
			pages.put(pageIds[i], page);
		}
	}

	/**
	 * Asks the launcher to remove a shortcut whose name and MAIN/LAUNCHER intent match those this
	 * activity would have installed.
	 */
	private void removeShortcut(String shortcutName) {
		Intent shortcutIntent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
		shortcutIntent.putExtra(android.content.Intent.EXTRA_SHORTCUT_NAME, shortcutName);

		Intent intent = new Intent(this, MyManager.class);
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		sendBroadcast(shortcutIntent);
	}

	/**
	 * Shows message i in the chain of reminder dialogs, building the dialog from a copy of the
	 * vector so its listeners keep their own list. Reaching i == size ends the chain. Example: two
	 * messages show dialogs for i = 0 and 1, and i = 2 stops. If a forced update is waiting,
	 * checkForceUpdate runs again at that point.
	 */
	void showRemindDialog(Vector messages, int i) {
		Vector msgs = new Vector(messages);
		if (i == msgs.size()) {
			if (exitAfterRemind)
				checkForceUpdate();
			return;
		}
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.remind).setMessage((CharSequence) msgs.get(i))
				.setPositiveButton(R.string.confirm, new RemindConfirmListener(this, msgs, i))
				.setOnCancelListener(new RemindCancelListener(this, msgs, i)).create();
		dialog.show();
	}

	/**
	 * Same chain, but when it ends with finish set, the request manager moves to its next step and
	 * the register wait dialog appears.
	 */
	void showRemindDialog(Vector messages, int i, boolean finish) {
		Vector msgs = new Vector(messages);
		if (i == msgs.size()) {
			if (finish) {
				requestManager.next();
				showDialog(registerWaitDialogId);
			}
		} else {
			AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.remind).setMessage((CharSequence) msgs.get(i))
					.setPositiveButton(R.string.confirm, new RemindQueueConfirmListener(this, msgs, i, finish))
					.setOnCancelListener(new RemindQueueCancelListener(this, msgs, i, finish)).create();
			dialog.show();
		}
	}

	/**
	 * Cancels the request under checkId, then starts a RepeatRequestThread with the retry count
	 * and interval from the pending transfer. Integer.valueOf throws NumberFormatException if
	 * either tag holds no number.
	 */
	private void startCheckThread(boolean success) {
		requestManager.cancel(checkId);
		int checkTimes = Integer.valueOf(pendingReader.getText("CheckTimes"));
		int interval = Integer.valueOf(pendingReader.getText("CheckInterval"));
		RepeatRequestThread thread = new RepeatRequestThread(this, checkTimes, success, interval);
		thread.start();
	}

	/**
	 * Same removal as removeShortcut, but for a shortcut that opened this activity with
	 * ACTION_VIEW.
	 */
	private void removeViewShortcut(String shortcutName) {
		Intent shortcutIntent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
		shortcutIntent.putExtra(android.content.Intent.EXTRA_SHORTCUT_NAME, shortcutName);
		Intent intent = new Intent(this, MyManager.class);
		intent.setAction(Intent.ACTION_VIEW);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		sendBroadcast(shortcutIntent);
	}

	/**
	 * Rebuilds the page placeholders and then links the title indicator to the menu adapter and
	 * the ViewFlow. Called from onCreate and from onResume whenever the set of pages changes.
	 */
	void initViewFlow() {
		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		initPageViews();

		TitleFlowIndicator indicator = (TitleFlowIndicator) findViewById(R.id.titleviewflow);

		indicator.setTitleListener(new TitleIndicatorListener(this));
		indicator.setTitleProvider(menuAdapter);
		indicator.setViewFlow(viewFlow);
		viewFlow.setScrollListener(new ViewFlowScrollListener(this, indicator));
		viewFlow.setSwitchListener(new ViewFlowSwitchListener(this, indicator));
	}

	/**
	 * Full-screen white view with a centred loading text. It stands in for each page until
	 * ensurePageLoaded swaps in the real view.
	 */
	private View createLoadingView() {
		LinearLayout root = new LinearLayout(this);
		root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		root.setGravity(Gravity.CENTER);
		root.setBackgroundColor(Color.WHITE);
		TextView textView = new TextView(this);
		textView.setTextSize(24.0f);
		textView.setText(R.string.zhengzaijiazaishuju);
		root.addView(textView);
		return root;
	}

	/**
	 * Records the page change, creates or attaches the new page when needed, and runs
	 * page-specific actions for both the page entered and the page left.
	 */
	final void switchPage(int page) {
		previousPage = currentPage;
		currentPage = page;
		backPressed = false;

		closeOptionsMenu();

		// ensurePageLoaded returns true only when the view was attached during this call. A first
		// visit therefore gets onResume, while later visits take the switch below.
		if (ensurePageLoaded(currentPage)) {
			getPage(currentPage).onResume();
		} else {
			switch (currentPage) {
			case contactSyncPageIndex:
				// Counts as logged in when a non-empty "user" is stored. Messages 1005/1006 are
				// sent only then, while 1007/2001 are sent on every later visit to page 0.
				String user = contactPrefs != null ? contactPrefs.getString("user", "") : "";
				boolean login = !TextUtils.isEmpty(user);
				if (login) {
					Message message = new Message();
					message.what = 1005;
					message.arg1 = 1006;
					messageHandler.sendMessage(message);
				}

				Message msg = messageHandler.obtainMessage(1007, 2001, 0);
				messageHandler.sendMessage(msg);
				break;

			case contactsPageIndex:
				getPage(page).onResume();
				break;

			case 2:
				CommonHelper.cancelMissedCallsNotification();
				break;

			case communicationPageIndex:
				CommonHelper.cancelSmsNotification(this);
				break;

			case 4:
				getPage(page).onResume();
				break;
			}
		}

		// The page being left is normally already attached, so this branch runs: contacts clears
		// its search and hides the keyboard, and page 4 is paused.
		if (!ensurePageLoaded(previousPage)) {
			switch (previousPage) {
			case contactsPageIndex:
				((ContactsListActivity) getPage(contactsPageIndex)).clearSearch();
				CommonHelper.hideSoftInput(this);
				break;
			case 4:
				getPage(previousPage).onPause();
				break;
			}
		}

	}

	/**
	 * Adds one placeholder view per adapter item and clears each page's created and attached
	 * flags, so ensurePageLoaded runs onCreate again and attaches a fresh view.
	 */
	private void initPageViews() {
		menuAdapter = new MenuAdapter(this, pages);
		int childCount = menuAdapter.getCount();
		viewFlow.removeAllViews();
		for (int i = 0; i < childCount; ++i) {
			View view = createLoadingView();
			viewFlow.addView(view);
		}

		viewFlow.setSelection(currentPage);

		flowPageIndex = currentPage;
		// Walks keys 0 to size-1. The keys must stay contiguous from 0, or getPage returns null
		// here.
		for (int i = 0; i < pages.size(); ++i) {
			ActivityModule page = getPage(i);
			page.created = false;
			page.viewAttached = false;
			page.extraData = null;
		}

	}

	/**
	 * Creates the page on first use with the stored Bundle, then attaches its view at the same
	 * index in the ViewFlow. Returns true only when the view was attached by this call. Returns
	 * false for a missing page or one already attached.
	 */
	final boolean ensurePageLoaded(int pageIndex) {
		ActivityModule page = getPage(pageIndex);
		if (page != null) {
			if (!page.created) {
				page.onCreate(savedState);
				page.created = true;
			}

			if (!page.viewAttached) {
				View view = menuAdapter.getView(pageIndex, null, null);
				viewFlow.setPageView(view, pageIndex);
				page.viewAttached = true;
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns null when no pages exist or the index has no entry. Most callers use the result
	 * without checking.
	 */
	final ActivityModule getPage(int pageIndex) {
		if (pages == null || pages.size() == 0)
			return null;
		return (ActivityModule) pages.get(Integer.valueOf(pageIndex));
	}

	private void startControlService() {
		// The handler is set before the service starts, so the service can post to this activity
		// from its first command.
		ControlService.setHandler(messageHandler);
		Intent service = new Intent(this, ControlService.class);
		service.putExtra("start", true);
		startService(service);
	}

	private void startDisclaimer() {

		//手机设置的24小时格式与系统默认24小时格式进行判断
		String setNum = Settings.System.getString(getContentResolver(), Settings.System.TIME_12_24);
		// TIME_12_24 holds "12" or "24" when the user has set it and null when unset. Null is
		// stored as 24, and a non-numeric value leaves the stored format unchanged.
		if(setNum != null){
			Pattern pt = Pattern.compile("^\\d+$");
			Matcher mc = pt.matcher(setNum);
			if(mc.find()){
				int num = Integer.parseInt(setNum);
				preferences.setTimeFormat(num);
			}
		}else{
			preferences.setTimeFormat(24);
		}

		// Stores the package of the top activity in the current task. onKeyDown compares it
		// against the foreground package, and request 99 uses it for the market link.
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> tasks = manager.getRunningTasks(1);
		ComponentName componentName = tasks.get(0).topActivity;
		preferences.setAppPackageName(componentName.getPackageName());

		Intent intent = new Intent(this, Disclaimer.class);
		startActivity(intent);
		// Finishing here keeps this activity from staying under the Disclaimer screen.
		finish();
	}

	/**
	 * Cancels the expiry notification matching the stored expiry kind (0 free time, 1 membership)
	 * and the three reminder notifications.
	 */
	private void cancelExpiryNotifications() {
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (preferences.getServiceExpired() == 0)
			notificationManager.cancel(R.string.free_time_expired);
		else if (preferences.getServiceExpired() == 1)
			notificationManager.cancel(R.string.member_service_expired);
		notificationManager.cancel(R.string.remind_notification);
		notificationManager.cancel(R.string.remind_will_expire_notification);
		notificationManager.cancel(R.string.remind_unread_broadcastmessage);
	}

	/**
	 * Clears every reminder notification this class knows of, including ids 10 and 20, and resets
	 * the new-message count. Called on each onResume.
	 */
	private void cancelRemindNotifications() {
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(R.string.remind_notification);
		notificationManager.cancel(R.string.remind_will_expire_notification);
		notificationManager.cancel(R.string.remind_unread_broadcastmessage);
		notificationManager.cancel(R.string.new_system_notification);
		notificationManager.cancel(10);
		notificationManager.cancel(20);
		preferences.setNewMessage(0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// 206 is the default PaymentResult when the finished activity returned no extras.
		int paymentResult = 206;
		String seqId = "";
		Bundle bundle = intent != null ? intent.getExtras() : null;
		boolean flag = false;
		switch (requestCode) {
		// Request 0 is the SendSms payment started by handlePendingTransfer. A result code of -1
		// (RESULT_OK) marks success for the check thread.
		case 0:
			if (bundle != null) {
				paymentResult = bundle.getInt("PaymentResult");
				seqId = bundle.getString("SeqId");
			}

			switch (resultCode) {
			case -1:
				flag = true;
				break;
			case 0:
				break;
			case 1:
				break;
			default:
				break;
			}

			pendingReader.values.put("PaymentResult", Integer.valueOf(paymentResult));
			pendingReader.values.put("SeqId", seqId);
			showDialog(waitDialogId);
			startCheckThread(flag);
			break;

		// Request 1 is the WapPay payment. Example: RESULT_OK with no extras stores PaymentResult
		// 206 and SeqId "", shows the register wait dialog and starts the check with success true.
		case 1:
			if (bundle != null) {
				paymentResult = bundle.getInt("PaymentResult");
				seqId = bundle.getString("SeqId");
			}

			switch (resultCode) {
			case -1:
				flag = true;
				break;
			default:
				break;
			}

			pendingReader.values.put("PaymentResult", Integer.valueOf(paymentResult));
			pendingReader.values.put("SeqId", seqId);
			showDialog(registerWaitDialogId);
			startCheckThread(flag);
			break;

		// Request 3 ends the app when its result is 0 (RESULT_CANCELED). Any other result returns
		// without action.
		case 3:
			switch (resultCode) {
			case 0:
				exitApp();
				return;
			default:
				return;
			}
		case 4:
			switch (resultCode) {
			case exitResultCode:
				finish();
				exitApp();
				return;
			default:
				return;
			}
		// On RESULT_OK, opens the market page for the stored package name and closes this
		// activity.
		case 99:
			switch (resultCode) {
			case RESULT_OK:
				Uri uri = Uri.parse("market://details?id=" + preferences.getAppPackageName());
				Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent2);
				finish();
				break;
			}
			break;
		// Any other request code belongs to the page on screen.
		default:
			getPage(currentPage).onActivityResult(requestCode, resultCode, intent);
		}

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		ActivityModule page = getPage(currentPage);
		return page.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate so the window uses it.
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		super.onCreate(savedInstanceState);
		preferences = new Preferences();
		contactPrefs = getSharedPreferences("contact", MODE_PRIVATE);
		boolean showFirstPage = preferences.getShowFirstPage();
		if (showFirstPage) {
			// On the first-page path only the time format and package name are stored and the
			// activity finishes. None of the fields below are initialised.
			startDisclaimer();
		} else {
			savedState = savedInstanceState;

			// Must come before setContentView, which Android requires for window features.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			preferences.setBootBlock(false);
			CallSmsManager.getInstance(this);
			startControlService();
			// Pages have to exist before setContentView and initViewFlow, because the menu adapter
			// and getPage read the pages map.
			createPages(savedInstanceState);
			setContentView(R.layout.title_layout);

			launchIntent = null;
			launchIntent = getIntent();
			if (launchIntent.getBooleanExtra("BACKGUARD", false))
				AppConfig.smsTypeFlag = 0;

			currentPage = 2;
			if (preferences.getFirstOpen()) {
				firstLaunch = true;
				preferences.setFirstOpen(false);
			}

			if (firstLaunch) {
				firstLaunch = false;
				openSoftWizard();
			}

			// The "view" extra overrides the default page. It is removed so a redelivered intent
			// does not apply it again.
			int index = launchIntent.getIntExtra("view", currentPage);
			launchIntent.removeExtra("view");
			if (index != currentPage)
				currentPage = index;

			if (currentPage == 2)
				CommonHelper.cancelMissedCallsNotification();

			action = launchIntent.getAction();
			type = launchIntent.getType();
			Uri uri = launchIntent.getData();

			// Dial intents always end on page 2, even over a "view" extra. A view of the contacts
			// URI selects page 1.
			if (!TextUtils.isEmpty(action)) {
				if (CommonHelper.isDialIntent(action, type, uri)) {
					if (uri != null && uri.getScheme().equals("tel")) {
						String number = uri.getSchemeSpecificPart();
						DialingPage.pendingNumber = !TextUtils.isEmpty(number) ? number : "";
						telIntentPending = true;
					}
					currentPage = 2;
				} else if (action.equals(Intent.ACTION_VIEW)
						&& (launchIntent.getDataString() != null && launchIntent.getDataString().equals("content://com.android.contacts/contacts"))) {
					currentPage = contactsPageIndex;
				}
			}

			// Runs after currentPage is final, so the ViewFlow opens on the chosen page.
			initViewFlow();
			pendingReader = new LoggedXmlReader(new ContentValues());
			disableCheatSmsFlags();
			requestManager = NetworkRequestManager.getInstance(this);
			MyManager.isActive = true;
			smsDb = SmsDB.getInstance();

			dialogQueue = new DialogQueue(this);
			dialogQueue.queueStartupDialogs(preferences);

			if (launchIntent.getBooleanExtra("go_new_private_fail", false)) {
				showDialog(privateUpgradeDialogId);
				launchIntent.removeExtra("go_new_private_fail");
			}

			// Page 5 does not exist while the private space is hidden, so no intent is passed to
			// it then.
			if (currentPage != 5 || !preferences.getIsHidePrivateSpace()) {
				ActivityModule page = getPage(currentPage);
				page.onNewIntent(launchIntent);
			}
			// An installed version below 7 clears all pending update flags and stores 7, so flags
			// from a lower version are not acted on.
			if (7 > preferences.getSoftVersion()) {
				preferences.setForceSoftUpdate(false);
				preferences.setSoftVersion(7);
				preferences.setNeedRemindSoftUpdate(false);
				preferences.setHasAppUpdate(false);
				if (preferences.getIsClientRemindAppUpdate()) {
					preferences.setIsClientRemindAppUpdate(false);
				}
			}
			userDataManager = UserDataManager.getInstance();
			// Four values, in order: user level, spam SMS count, call log count for group 1, and
			// scene mode. They are sent as timed event 100.
			statistics = new ArrayList();
			statistics.add(Integer.valueOf(preferences.getNewUserLevel()));
			statistics.add(Integer.valueOf(smsDb.getAllSpamCount()));
			statistics.add(Integer.valueOf(CallLogDao.getInstance().countByGroup(1)));

			int mode = preferences.getSceneMode();
			statistics.add(Integer.parseInt("" + mode));
			userDataManager.addTimedEvent(100, statistics);
			// Starts the startup dialog chain queued above.
			showNextDialog();
		}
	}

	/**
	 * Android calls this once per id and keeps the dialog it returns. Text read here, such as the
	 * subscribe message or updateInfo.tag, is fixed at first creation.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog waitDialog = null;

		switch (id) {
		case orderRemindDialogId: {
			return new AlertDialog.Builder(this).setTitle(R.string.remind).setMessage(R.string.order_remind_info)
					.setPositiveButton(R.string.yes, new OrderRemindYesListener(this))
					.setNegativeButton(R.string.no, new OrderRemindNoListener(this)).create();
		}

		case subscribeDialogId: {
			return new AlertDialog.Builder(this).setTitle(R.string.remind).setMessage(preferences.getPromptSubscribeMsg())
					.setPositiveButton(R.string.yes, new SubscribeYesListener(this)).setNegativeButton(R.string.no, new SubscribeNoListener(this)).create();
		}

		// Not cancelable by the back key, so only its cancel button closes it.
		case waitDialogId: {
			waitDialog = new ProgressDialog(this);
			waitDialog.setTitle(R.string.remind);
			waitDialog.setMessage(getString(R.string.wait_for_message));
			waitDialog.setIndeterminate(true);
			waitDialog.setCancelable(false);
			waitDialog.setButton(getString(R.string.cancel), new WaitCancelListener(this));
			return waitDialog;
		}

		case registerWaitDialogId: {
			waitDialog = new ProgressDialog(this);
			waitDialog.setTitle(R.string.remind);
			waitDialog.setMessage(getString(R.string.wait_for_register_message));
			waitDialog.setIndeterminate(true);
			waitDialog.setCancelable(false);
			waitDialog.setButton(getString(R.string.cancel), new RegisterCancelListener(this));
			return waitDialog;
		}

		case waitRemindDialogId: {
			waitDialog = new ProgressDialog(this);
			waitDialog.setTitle(R.string.remind);
			// waiting dialog should not be cancelable
			waitDialog.setMessage(getString(R.string.wait_remind_info));
			waitDialog.setIndeterminate(true);
			waitDialog.setCancelable(false);
			return waitDialog;
		}

		case confirmDialogId: {
			return new AlertDialog.Builder(this).setTitle(R.string.remind).setMessage(updateInfo.tag).setCancelable(false)
					.setPositiveButton(R.string.yes, new ConfirmYesListener(this)).setNegativeButton(R.string.no, new ConfirmNoListener(this))
					.create();
		}

		case updateDialogId: {
			int titleId = 0;

			// updateType 4100 gives the app update title and 4099 the policy update title. Only
			// 4100 fills the message view from updateInfo.
			if (updateType == 4100) {
				titleId = R.string.update_app;
			} else if (updateType == 4099) {
				titleId = R.string.menu_policy_update;
			}

			// The inflated view and its message view are kept in static fields.
			updateView = LayoutInflater.from(this).inflate(R.layout.update_progress, null);
			if (updateType == 4100) {
				updateMessageView = (TextView) updateView.findViewById(R.id.msg);
				if (updateInfo != null && updateInfo.name != null) {
					updateMessageView.setText(updateInfo.name);
				}
			}

			return new AlertDialog.Builder(this).setTitle(titleId).setView(updateView).setCancelable(false)
					.setNegativeButton(R.string.cancel, new UpdateCancelListener(this))
					.setPositiveButton(R.string.hide, new UpdateHideListener(this)).create();
		}

		case policyUpdateDialogId: {
			return new AlertDialog.Builder(this).setTitle(R.string.remind).setMessage(R.string.policy_update_remind_info)
					.setPositiveButton(R.string.yes, new ShowDialog1Listener(this))
					.setNegativeButton(R.string.no, new EmptyClickListener(this)).create();
		}
		case upgradeEngineDialogId: {
			String title = getString(R.string.update_filter_engine_dialog_title);
			String message = getString(R.string.update_engine_tip);
			return new AlertDialog.Builder(this).setTitle(title).setMessage(message)
					.setPositiveButton(R.string.btn_upgrade_member, new ReloadDialogListener(this))
					.setNegativeButton(R.string.cancel, new DismissDialog21Listener(this)).create();
		}

		case policyPromptDialogId: {
			return new AlertDialog.Builder(this).setTitle(R.string.remind).setMessage(AppConfig.pendingAddress)
					.setPositiveButton(R.string.confirm, new PolicyPromptListener(this)).create();
		}

		// The default label's place in the switch does not affect matching. Unknown ids go to the
		// current page, except page 5 while hidden, which gets null.
		default: {
			return currentPage == 5 && preferences.getIsHidePrivateSpace() ? null : getPage(currentPage).createDialog(id);
		}

		case shortcutDialogId: {
			return new AlertDialog.Builder(this).setTitle(R.string.remind_create_shortcut_title).setMessage(R.string.remind_create_shortcut)
					.setPositiveButton(R.string.yes, new InvokeOnClickListener(this)).setNegativeButton(R.string.no, new EmptyDialogListener(this))
					.create();
		}

		case remindViewDialogId: {
			return new AlertDialog.Builder(this).setTitle(R.string.remind).setMessage(preferences.getRemindMessage())
					.setPositiveButton(R.string.btn_upgrade_member, new RemindVipClickListener(this))
					.setNegativeButton(R.string.cancel, new DismissDialog16Listener(this)).create();
		}

		case importPrivateDialogId: {
			ProgressDialog pd = new ProgressDialog(this);
			pd.setIndeterminate(false);
			pd.setMessage(getString(R.string.is_importing_private));
			return pd;
		}

		case importFinishDialogId: {
			return new AlertDialog.Builder(this).setTitle(getString(R.string.prompt)).setMessage(getString(R.string.import_private_finish))
					.setPositiveButton(R.string.label_ok, new ImportFinishedListener(this)).create();
		}

		case multiOptionDialogId: {
			// The title and labels are refreshed on every creation. When ControlService returns no
			// labels, createMultiOptionView gives null and so does this case.
			dialogTitle = getString(R.string.member_service);
			multiOptions = ControlService.getLabelArray();
			View view = createMultiOptionView();
			if (view == null)
				return null;

			return new AlertDialog.Builder(this).setTitle(dialogTitle).setView(createMultiOptionView()).setCancelable(false)
					.setPositiveButton(R.string.confirm, new VipStartListener(this))
					.setNegativeButton(R.string.cancel, new VersionFlagListener(this)).create();
		}

		case installDialogId: {
			return new AlertDialog.Builder(this).setTitle(getString(R.string.install_notice)).setMessage(getString(R.string.install_notice_text))
					.setPositiveButton(R.string.install_now, new OpenUrlListener(this)).setNegativeButton(R.string.cancel, new RemoveDialog27Listener(this))
					.create();
		}

		case ipDialDialogId: {
			return new AlertDialog.Builder(this).setTitle(R.string.remind).setMessage(R.string.on_off_ip_dial)
					.setPositiveButton(R.string.confirm, new ShowNextDialogListener(this)).setNegativeButton(R.string.cancel, new IpCallTimesListener(this))
					.create();

		}
		case autoIpDialDialogId: {
			return new AlertDialog.Builder(this).setTitle(R.string.ip_dial).setSingleChoiceItems(R.array.auto_ip_dial, 2, new AutoIpDialListener(this))
					.setOnKeyListener(new ManagerAutoIpDialKeyListener(this)).create();
		}
		case ipPrefixChoiceDialogId: {
			return new AlertDialog.Builder(this).setTitle(R.string.tel_ip_prefix_choose)
					.setSingleChoiceItems(R.array.choose_ip_dail_num, preferences.getIPPrefixMode(), new IpPrefixModeListener(this))
					.setOnKeyListener(new IpDialKeyListener(this)).create();
		}
		case customIpPrefixDialogId: {

			LayoutInflater factory = LayoutInflater.from(this);
			final View textEntryView = factory.inflate(R.layout.new_ip_prefix, null);
			final TextView ipPrefixTip = (TextView) textEntryView.findViewById(R.id.ipPrefix_tip);
			ipPrefixTip.setVisibility(View.VISIBLE);
			ipPrefixTip.setText(R.string.custom_ip_prefix_tip);
			final EditText editText = (EditText) textEntryView.findViewById(R.id.nip_et_ipPrefix);
			TextWatcher resetStyle = new ResetTextStyleWatcher(this, editText, ipPrefixTip, textEntryView);
			editText.addTextChangedListener(resetStyle);

			AlertDialog dialog = new AlertDialog.Builder(this).create();
			dialog.setTitle(R.string.customer);
			dialog.setView(textEntryView);
			dialog.setCancelable(true);
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.confirm), new ManagerIpPrefixConfirmListener(this,
					textEntryView, ipPrefixTip, editText));
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.cancel), new ClearInputDialogListener(this, editText));

			dialog.setOnCancelListener(new ShowingCancelListener(this));
			return dialog;
		}
		case telRegionDialogId: {
			OwnerDatabase database = OwnerDatabase.getInstance(this);
			// Copies the region names into an array for the single-choice list, with nothing
			// preselected (-1).
			Vector regionList = database.getRegionList();
			String[] regionArr = new String[regionList.size()];
			for (int i = 0; i < regionList.size(); i++) {
				regionArr[i] = (String) regionList.get(i);
			}

			return new AlertDialog.Builder(this).setTitle(R.string.tel_region_belonged).setCancelable(true)
					.setSingleChoiceItems(regionArr, -1, new RegionChoiceClickListener(this)).setNegativeButton(R.string.cancel, new ResetIpDialClickListener(this))
					.setOnCancelListener(new LocalCityCancelListener(this)).setOnKeyListener(new LocalCityKeyListener(this)).create();
		}
		case privateUpgradeDialogId: {
			return new AlertDialog.Builder(this).setTitle(getString(R.string.private_space)).setMessage(getString(R.string.import_original_private_tip))
					.setPositiveButton(R.string.upgrade_now, new PrivateUpgradeListener(this)).setNeutralButton(R.string.import_select, new PrivateImportListener(this))
					.setNegativeButton(R.string.label_cancel, new PrivateCancelListener(this)).create();
		}
		case expiredDialogId: {
			String remindMsg;
			// Expiry kind 0 gives the free-time message. Any other value gives the membership
			// message.
			if (preferences.getServiceExpired() == 0)
				remindMsg = getString(R.string.free_time_expired_remind_info);
			else
				remindMsg = getString(R.string.member_expired_remind_info);

			// Resetting to -1 keeps onResume from showing this dialog again.
			preferences.setServiceExpired(-1);
			return new AlertDialog.Builder(this).setTitle(R.string.kindly_reminder).setMessage(remindMsg).setCancelable(false)
					.setPositiveButton(R.string.btn_upgrade_member, new VipUpgradeClickListener(this)).setNegativeButton(R.string.cancel, new DismissDialog32Listener(this))
					.create();
		}
		case expiredPromptDialogId: {
			// Shows errorMessage as it is when the dialog is first created.
			return new AlertDialog.Builder(this).setTitle(R.string.remind).setMessage(errorMessage)
					.setPositiveButton(R.string.yes, new ResendSmsClickListener(this)).setNegativeButton(R.string.no, new FinishClickListener(this)).create();
		}
		case sendSmsTimeoutDialogId: {
			return new AlertDialog.Builder(this).setTitle(R.string.remind).setMessage(getString(R.string.send_sms_time_out))
					.setPositiveButton(R.string.confirm, new ExitConfirmClickListener(this)).create();
		}
		case subscribeFailedDialogId: {
			return new AlertDialog.Builder(this).setTitle(R.string.remind).setMessage(getString(R.string.subscibe_failed))
					.setPositiveButton(R.string.confirm, new DismissDialog512Listener(this)).create();
		}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Always returns true, so the menu shows whatever the current page added.
		super.onCreateOptionsMenu(menu);
		ActivityModule page = getPage(currentPage);
		page.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Walks keys from size-1 down to 0. Only pages that were both created and attached get
		// onDestroy.
		if (pages != null) {
			int size = pages.size();
			while (size > 0) {
				--size;
				ActivityModule page = getPage(size);
				if (page.created && page.viewAttached)
					page.onDestroy();
			}
		}
		MyManager.isActive = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// On the dialing page, back first closes an open dial panel and returns false. If the
			// panel is already hidden, backPressed is set, so this one press moves the app to the
			// background.
			if (currentPage == 2) {
				DialingPage page = (DialingPage) getPage(2);
				if (page.dialPanel == null) {
					backPressed = false;
					return false;
				}

				if (View.GONE != page.dialPanel.getVisibility()) {
					// hide dialpanel
					page.dialToggle.setImageResource(R.drawable.dialing_up);
					page.dialPanel.setVisibility(View.GONE);
					return false;
				}

				backPressed = true;
			}

			// Page 0 with exitPending consumes a single press and clears the flag, with no exit
			// toast.
			if (currentPage == 0 && exitPending) {
				exitPending = false;
				result = true;
			} else {
				// A non-empty contacts search is cleared first, and this press does not count
				// toward leaving.
				if (currentPage == contactsPageIndex) {
					ContactsListActivity page = (ContactsListActivity) getPage(contactsPageIndex);
					String text = page.getSearchText();
					if (!TextUtils.isEmpty(text)) {
						// clear text and quit searching
						page.clearSearch();
						return true;
					}
				}
				// First press: show the exit toast and remember it. Second press: move to the
				// background.
				if (!backPressed) {
					backPressed = true;
					Toast.makeText(this, R.string.exit_manager, Toast.LENGTH_SHORT).show();
					result = true;
				} else {
					contactPrefs = getSharedPreferences("contact", MODE_PRIVATE);
					boolean rememberPsw = Boolean.valueOf(contactPrefs.getBoolean("remember", true));
					// When the password is not remembered, the stored password and sync status are
					// wiped and message arg1 2001 is sent before leaving.
					if (!rememberPsw) {
						CommonHelper.savePreferenceString(this, "contact", "password", "");
						clearLastData();
						Message msg = new Message();
						msg.arg1 = 2001;
						messageHandler.sendMessage(msg);
					}

					// If the top activity's package still equals the stored app package after
					// moving back, the home screen is started so the user leaves the app.
					moveTaskToBack(false);
					ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
					List<RunningTaskInfo> tasks = manager.getRunningTasks(1);
					ComponentName componentName = tasks.get(0).topActivity;
					String currentPackageName = componentName.getPackageName();
					String appPackageName = preferences.getAppPackageName();
					if (currentPackageName.equals(appPackageName)) {
						Intent intent = new Intent(Intent.ACTION_MAIN);
						intent.addCategory(Intent.CATEGORY_HOME);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}

					movedToBackground = true;
					backPressed = false;
					result = true;
				}
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return this new intent from now on.
		setIntent(intent);
		launchIntent = null;
		launchIntent = intent;

		// The IP-call flag is cleared whether or not the intent carries "ip_dial_set". The prompt
		// appears only when both are present.
		if (preferences.getNeedToSetIpCall()) {
			preferences.setNeedToSetIpCall(false);
			if (launchIntent.getStringExtra("ip_dial_set") != null) {
				showDialog(ipDialDialogId);
			}
		}

		if (launchIntent.getBooleanExtra("BACKGUARD", false))
			AppConfig.smsTypeFlag = 0;

		action = launchIntent.getAction();
		type = launchIntent.getType();
		Uri uri = intent.getData();

		Set<String> categories = launchIntent.getCategories();

		boolean isSpecialPageSelected = false;
		int index = launchIntent.getIntExtra("view", currentPage);
		launchIntent.removeExtra("view");

		// A "view" extra that differs from the current page switches to that page right away.
		if (index != currentPage) {
			currentPage = index;
			showPage(currentPage);
		}

		if (!TextUtils.isEmpty(action)) {
			// A tel: number is handed to DialingPage and message 299 is posted. Any dial intent
			// selects page 2 and clears the missed-call notification.
			if (CommonHelper.isDialIntent(action, type, uri)) {
				if (uri != null && uri.getScheme().equals("tel")) {
					String number = launchIntent.getData().getSchemeSpecificPart();
					DialingPage.pendingNumber = !TextUtils.isEmpty(number) ? number : "";
					messageHandler.sendEmptyMessage(299);
				}
				currentPage = 2;
				showPage(currentPage);
				CommonHelper.cancelMissedCallsNotification();
				isSpecialPageSelected = true;
			} else if (action.equals(Intent.ACTION_VIEW)
					&& (launchIntent.getDataString() != null && launchIntent.getDataString().equals("content://com.android.contacts/contacts"))) {
				currentPage = contactsPageIndex;
				showPage(currentPage);
			}
			else if(action.equals(Intent.ACTION_MAIN)){
				// A launcher MAIN intent returns to the dialing page only after a back press has
				// sent the app to the background.
				if (categories != null && categories.contains("android.intent.category.LAUNCHER") && movedToBackground){
					currentPage = 2;
					showPage(currentPage);
				}
			}
		}

		// Reaching page 2 by any route other than a dial intent opens the dial panel.
		if (currentPage == 2 && !isSpecialPageSelected) {
			DialingPage page = (DialingPage) getPage(2);
			if (page != null)
				page.showDialPanel();

		}

		// A fresh queue is built, so the startup dialogs are checked again for each new intent.
		dialogQueue = new DialogQueue(this);
		dialogQueue.queueStartupDialogs(preferences);
		showNextDialog();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// The item goes to the current page. This always returns true, whatever the page does with
		// it.
		super.onOptionsItemSelected(menuItem);
		ActivityModule page = getPage(currentPage);
		page.onOptionsItemSelected(menuItem);
		return true;
	}

	/**
	 * The refresh task is removed and isActive cleared before the pages pause. The SMS observer
	 * registered in onResume is released last.
	 */
	@Override
	protected void onPause() {
		messageHandler.removeCallbacks(refreshTask);
		MyManager.isActive = false;
		super.onPause();
		// Pauses only pages that were both created and attached, from the highest key down.
		if (pages != null) {
			int size = pages.size();
			while (size > 0) {
				--size;
				ActivityModule page = getPage(size);
				if (page.created && page.viewAttached)
					page.onPause();
			}
		}
		smsDb.unRegisterObserver(messageHandler);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// While the ViewFlow scrolls, the menu is emptied so the items of neither page show
		// mid-swipe.
		if (viewFlow.isScrolling()) {
			menu.clear();
		} else {
			ActivityModule page = getPage(currentPage);
			page.onPrepareOptionsMenu(menu);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onRestart() {
		super.onRestart();
		// Restarts only pages that were both created and attached.
		if (pages != null) {
			int size = pages.size();
			while (size > 0) {
				--size;
				ActivityModule page = getPage(size);
				if (page.created && page.viewAttached)
					page.onRestart();
			}
		}
	}

	/**
	 * Does nothing here. Pages get restored state only through the Bundle kept in onCreate.
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts ControlService whenever it is not found running, and sets its handler again
		// through startControlService.
		if (!ApnHelper.isServiceRunning(this, "com.jallaren.cc.service.ControlService")) {
			startControlService();
		}

		ControlService.pendingFlag = false;

		registerSmsObserver();
		backPressed = false;
		movedToBackground = false;

		// When the private space is ready and has contacts or a password, a fresh page 5 is built,
		// the flag is cleared and the views are rebuilt, as long as six pages are in use.
		if (preferences.getPrivateOK() && (ContactDb.getInstance().hasPrivateContacts() || preferences.containskey("private_password"))) {
			if (AppConfig.maxRetryAttempts == 6) {
				pages.put(5, createPage(5, savedState, this, this, messageHandler));
				preferences.setPrivateOK(false);
				initViewFlow();
			}
		}

		// Hiding the private space drops page 5, sets the count to 5 and moves to page 4 before
		// rebuilding, so currentPage never points at a missing page.
		if (AppConfig.maxRetryAttempts == 6 && preferences.getIsHidePrivateSpace()) {
			pages.remove(5);
			AppConfig.maxRetryAttempts = 5;
			currentPage = 4;
			initViewFlow();
			if (currentPage == 5)
				--currentPage;

		}

		// Example: after the private space is shown again, the count is 5 and the preference is
		// false, so slot 5 is filled and the count goes back to 6 before rebuilding.
		if (AppConfig.maxRetryAttempts == 5 && !preferences.getIsHidePrivateSpace()) {
			if (ContactDb.getInstance().hasPrivateContacts()) {
				pages.put(5, createPage(5, savedState, this, this, messageHandler));
				AppConfig.maxRetryAttempts = 6;
				initViewFlow();
			} else {
				pages.put(5, createPage(stewardPageIndex, savedState, this, this, messageHandler));
				AppConfig.maxRetryAttempts = 6;
				initViewFlow();
			}
		}

		smsDb.registerObserver(messageHandler);
		// On the first run, old launcher entries are removed, then a shortcut is created directly
		// or offered by dialog, depending on ApnHelper.isOne.
		if (preferences.getIsAppFirstTime()) {
			removeShortcut(getString(R.string.app_name_desk));
			removeViewShortcut(getString(R.string.app_name_desk));
			// try delete from launcher
			ApnHelper.deleteFavorite(this, getString(R.string.app_name_desk));

			if (ApnHelper.isOne(1)) {
				createShortcut();
			} else if (ApnHelper.isOne(2)) {
				showDialog(shortcutDialogId);
			}
			preferences.setIsAppFirstTime(false);
		}

		// Mode "3" means comma-separated pending messages. Example: "a,b" shows the dialogs "a"
		// then "b". Mode and message are reset right after the chain starts.
		if (preferences.getMode().equals("3")) {
			String msg = preferences.getPendingMessage();
			String[] contents = msg.split(",");
			Vector textList = new Vector();
			for (String text : contents)
				textList.add(text);

			showRemindDialog(textList, 0);
			preferences.setMode("0");
			preferences.setPendingMessage("");
		}

		isActive = true;

		// Clearing the prompt first makes the policy dialog show once. The filter state is set to
		// 2 at the same time.
		if (!TextUtils.isEmpty(preferences.getPolicyUpdPrompt())) {
			preferences.setPolicyUpdPrompt("");
			preferences.setIsFilterOutOfDate(2);
			showDialog(policyPromptDialogId);
		}

		if (preferences.getHaveMultiOption()) {
			preferences.setHaveMultiOption(false);
			showDialog(multiOptionDialogId);
		}

		if (preferences.getPendingTransfer()) {
			preferences.setPendingTransfer(false);
			handlePendingTransfer();
		}

		cancelRemindNotifications();

		if (preferences.getRemoteShow()) {
			preferences.setRemoteShow(false);
			showDialog(remindViewDialogId);
		}

		if (!TextUtils.isEmpty(preferences.getPolicyUpdMsg())) {
			Toast.makeText(this, AppConfig.pendingAddress, Toast.LENGTH_LONG).show();
			preferences.setPolicyUpdMsg("");
		}

		if (currentPage == communicationPageIndex)
			CommonHelper.cancelSmsNotification(this);

		// Any expiry kind other than -1 clears the related notifications and shows the expiry
		// dialog, which sets the kind back to -1.
		if (preferences.getServiceExpired() != -1) {
			cancelExpiryNotifications();
			showDialog(expiredDialogId);
		}

		// If any page is still unattached, loading is deferred by 100 ms. Otherwise the current
		// page resumes and a delayed show task is posted.
		boolean pageLoadingPending = false;
		if (pages != null) {
			int size = pages.size();
			while (size > 0) {
				--size;
				ActivityModule page = getPage(size);
				if (!page.viewAttached) {
					pageLoadingPending = true;
					break;
				}
			}
		}

		if (pageLoadingPending) {
			messageHandler.postDelayed(new DelayedPageTask(this), 100);
		} else if (pages != null) {
			getPage(currentPage).onResume();
			messageHandler.postDelayed(new DelayedShowTask(this), 100);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		ActivityModule page = getPage(currentPage);
		// Only the current page saves its state, and only if it was created and attached.
		if (page.created && page.viewAttached)
			page.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops only pages that were both created and attached.
		if (pages != null) {
			int size = pages.size();
			while (size > 0) {
				--size;
				ActivityModule page = getPage(size);
				if (page.created && page.viewAttached)
					page.onStop();
			}
		}

	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		// Passes each user interaction to every page that was created and attached.
		if (pages != null) {
			int size = pages.size();
			while (size > 0) {
				--size;
				ActivityModule page = getPage(size);
				if (page.created && page.viewAttached)
					page.onUserInteraction();
			}
		}
	}

	final LoggedXmlReader loadPendingTransfer() {
		// Reads pendingTransfer.xml from the app's private files directory. Returns null when the
		// file cannot be loaded.
		LoggedXmlReader reader = new LoggedXmlReader(new ContentValues());
		String path = getFileStreamPath("pendingTransfer.xml").getAbsolutePath();
		if (reader.loadFile(path) == false)
			return null;
		return reader;
	}

	/**
	 * Collects every stored reminder as HTML text and deletes them from the database before
	 * showing them, so each appears only once. Returns whether any existed, and closes the cursor
	 * in both cases.
	 */
	private boolean showAllRemindMessages() {
		Cursor cursor = smsDb.getAllRemindMsg();
		boolean shown = cursor.getCount() > 0;
		if (shown) {
			Vector messages = new Vector();
			int size = cursor.getCount();
			for (int i = 0; i < size; ++i) {
				cursor.moveToPosition(i);
				String content = cursor.getString(cursor.getColumnIndex("content"));
				messages.add(Html.fromHtml(content));
			}
			smsDb.deleteAllRmindMsg();
			showRemindDialog(messages, 0);
		}
		cursor.close();
		return shown;
	}

	final void startPrivateImport() {
		// The progress dialog is shown before the load thread starts, so it is already up when the
		// thread reports back.
		showDialog(importPrivateDialogId);
		new MainLoadThread(this).start();
	}

	/**
	 * On a forced update, the reminder flag is saved before the process is ended; with reminders
	 * showing, the end waits for the last one.
	 */
	final void checkForceUpdate() {
		// Example: two reminders and a forced update set the flag and return. After the last
		// dialog, showRemindDialog calls this again, finds no reminders, and finishes and exits.
		exitAfterRemind = showAllRemindMessages() && preferences.getForceSoftUpdate();
		if (preferences.getForceSoftUpdate()) {
			preferences.setNeedRemindSoftUpdate(true);
			if (exitAfterRemind)
				return;
			finish();
			exitApp();
		} else {
			preferences.setNeedRemindSoftUpdate(false);
		}
	}

	/**
	 * Stops ControlService and then kills this process, so nothing after this call runs. Callers
	 * that need it call finish first.
	 */
	private void exitApp() {
		Intent intent = new Intent();
		intent.setClass(this, ControlService.class);
		stopService(intent);
		Process.killProcess(Process.myPid());
	}

	/**
	 * Stops ControlService like exitApp, but leaves the process running.
	 */
	final void stopService() {
		Intent intent = new Intent();
		intent.setClass(this, ControlService.class);
		stopService(intent);
	}

	/**
	 * The shortcut opens MyManager or AntiVirusSplash, depending on ApnHelper.isOne. When neither
	 * applies, nothing is broadcast. "duplicate" false asks the launcher not to add a second copy.
	 */
	final void createShortcut() {
		Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcutIntent.putExtra(android.content.Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name_desk));

		Intent intent;
		if (ApnHelper.isOne(1)) {
			intent = new Intent(this, MyManager.class);
		} else if (ApnHelper.isOne(2)) {
			intent = new Intent(this, AntiVirusSplash.class);
		} else {
			return;
		}
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		shortcutIntent.putExtra("duplicate", false);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, R.drawable.icon));

		sendBroadcast(shortcutIntent);
	}

	/**
	 * updateInfo must be non-null. Its name comes first as plain text, and each value after it is
	 * parsed as HTML.
	 */
	final Vector collectPolicyMessages() {
		Vector result = new Vector();

		if (updateInfo.name != null)
			result.add(updateInfo.name);

		if (updateInfo.values != null) {
			int size = updateInfo.values.size();
			for (int i = 0; i < size; ++i) {
				// Every element of updateInfo.values must be a String, or this cast fails.
				String text = (String) updateInfo.values.elementAt(i);
				result.add(Html.fromHtml(text));
			}
		}
		return result;
	}

	final void markIpDialFirstOpen() {
		// Records that IP dialing was first turned on, and when, as the current time in
		// milliseconds.
		preferences.setIsIpDialFirstOpen(true);
		preferences.setIpDialFirstOpenTime(new Date().getTime());
		Toast.makeText(this, R.string.auto_ip_dial_set_success, Toast.LENGTH_SHORT).show();
	}

	private View createMultiOptionView() {
		// Returns null when there are no labels, which onCreateDialog passes on as a null dialog.
		if (multiOptions == null || multiOptions.length == 0)
			return null;

		LayoutInflater factory = getLayoutInflater();

		View
		view = factory.inflate(R.layout.customer_dialog_multi_tx, null);
		((TextView) view.findViewById(R.id.tv_ts)).setText(AppConfig.optionTitle);

		ListView lv = (ListView) view.findViewById(R.id.lv_tx);
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		// Each label goes into its own map under "tx", which the adapter binds to R.id.tx in every
		// row.
		for (int i = 0; i < multiOptions.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("tx", multiOptions[i]);
			data.add(map);
		}

		SimpleAdapter sa = new SimpleAdapter(this, data, R.layout.list_item_single_choice, new String[] {"tx"}, new int[] {R.id.tx});
		lv.setAdapter(sa);
		lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lv.setOnItemClickListener(itemClickListener);

		// The first item starts checked, and selectedOption is reset to match, so confirming
		// without a tap uses option 0.
		lv.setItemChecked(0, true);
		selectedOption = 0;

		return view;
	}

	private void disableCheatSmsFlags() {
		// Turns off two SMS notification settings when ApnHelper.isOne(2) holds, in the same
		// branch that picks AntiVirusSplash for shortcuts.
		if (ApnHelper.isOne(2)) {
			preferences.setCheatSmsNotify(false);
			preferences.setReportSpamSms(false);
		}
	}

	/**
	 * Replaces pendingReader with the stored transfer and starts the matching payment. Types 1 to
	 * 4 use SendSms (request 0), 5 to 7 use WapPay (request 1), and 10 opens VipActivity without a
	 * result. Other types do nothing. A non-numeric type throws NumberFormatException.
	 */
	final void handlePendingTransfer() {
		pendingReader = loadPendingTransfer();
		if (pendingReader == null)
			return;

		if (!pendingReader.containsTag("OperationType"))
			return;

		int operationType = Integer.valueOf(pendingReader.getText("OperationType"));
		if (operationType > 0 && operationType < 5) {
			// SMS pay
			Intent intent = new Intent(this, SendSms.class);
			startActivityForResult(intent, 0);
		} else if (operationType > 4 && operationType < 8) {
			// WAP pay
			Intent intent = new Intent(this, WapPay.class);
			startActivityForResult(intent, 1);
		} else if (operationType == 10) {
			Intent intent = new Intent(this, VipActivity.class);
			intent.putExtra("handle_pay", true);
			startActivity(intent);
		}
	}

	final void showNextDialog() {
		// Does nothing before onCreate has built the queue.
		if (dialogQueue != null)
			dialogQueue.showNextDialog();
	}

	/**
	 * Same IP-dial prompt as ipDialDialogId, built directly so it can be shown without
	 * showDialog's caching.
	 */
	final AlertDialog createIpDialDialog() {
		return new AlertDialog.Builder(this).setTitle(R.string.remind).setMessage(R.string.on_off_ip_dial).setPositiveButton(R.string.confirm, new ShowNextDialogClickListener(this))
				.setNegativeButton(R.string.cancel, new IpCallTimesClickListener(this)).create();
	}

	/**
	 * Shows the agreement HTML in a WebView. The layout's own buttons are hidden because the
	 * dialog's confirm and cancel buttons replace them.
	 */
	final AlertDialog createDisclaimerDialog() {
		View agreeView = LayoutInflater.from(this).inflate(R.layout.disclaimer, null);
		String url = loadAgreementText();
		WebView wv = (WebView) agreeView.findViewById(R.id.disclaimer_webview);
		wv.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
		(agreeView.findViewById(R.id.button_yes)).setVisibility(View.GONE);
		(agreeView.findViewById(R.id.button_quit)).setVisibility(View.GONE);
		return new AlertDialog.Builder(this).setTitle(R.string.disclaimer).setView(agreeView).setPositiveButton(R.string.confirm, new HideFirstPageClickListener(this))
				.setNegativeButton(R.string.cancel, new ShowFirstPageClickListener(this)).create();
	}

	/**
	 * Uses the stored reminder text, or the default update text when none is stored.
	 */
	final AlertDialog createUpdateDialog() {
		String s = preferences.getAppUpdateRemindMessage();
		if (s == null) {
			s = getString(R.string.update_software_remind);
		}
		return new AlertDialog.Builder(this).setTitle(R.string.remind).setMessage(s).setPositiveButton(R.string.confirm, new UpdateConfirmClickListener(this))
				.setNegativeButton(R.string.cancel, new RemindLaterClickListener(this)).create();
	}

	/**
	 * Offers to turn on start at boot. Cancel only dismisses.
	 */
	final AlertDialog createBootDialog() {
		return new AlertDialog.Builder(this).setTitle(R.string.start_from_boot).setMessage(R.string.open_start_from_boot).setPositiveButton(R.string.open, new AutoRunEnabledListener(this))
				.setNegativeButton(R.string.cancel, new DismissClickListener(this)).create();
	}

	/**
	 * Offers to turn interception back on. Cancel dismisses and refreshes.
	 */
	final AlertDialog createInterceptionDialog() {
		return new AlertDialog.Builder(this).setTitle(R.string.interception_off).setMessage(R.string.open_interception).setPositiveButton(R.string.open, new ServiceEnabledListener(this))
				.setNegativeButton(R.string.cancel, new DismissAndRefreshListener(this)).create();
	}
}
