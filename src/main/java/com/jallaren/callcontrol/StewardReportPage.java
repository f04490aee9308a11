package com.jallaren.callcontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallaren.SMSFilter;
import com.jallaren.SmsRepository;
import com.jallaren.StyleEntry;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.net.NetworkRequestManager;
import com.jallaren.cc.net.account.LoggedXmlReader;
import com.jallaren.cc.service.ControlService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Page 4 of MyManager, the report: a gauge and a count of the problems found, and an expandable
 * list with one group per checked item (blocking service, start at boot, shake to answer, spam in
 * the inbox, backup temp files, software update). A group whose item needs action has one child
 * with the action button; the adapter gives that button the group's itemId as its view id, so
 * onClick tells the groups apart by id. The inbox scan runs on a PostSyncThread and shows its
 * progress in the spam group's child.
 */
public class StewardReportPage extends ActivityModule implements View.OnClickListener {

	/**
	 * Extra for SettingActivity: set when the settings screen is opened from this page.
	 */
	public static final String FROM_STEWARD_REPORT_KEY = "from_steward_report";

	/**
	 * True while the page is shown; DelayedUiUpdateRunnable stops revealing the count once it is
	 * false.
	 */
	static boolean isActive = false;

	/**
	 * Number of spam messages the clear screen handled last (written by SpamSmsClearTask); onResume
	 * then scans the inbox again.
	 */
	static int spamCleanedCount = 0;

	/**
	 * Spam messages the last inbox scan found; null until a scan has finished. SpamSMSClearActivity
	 * lists them when started with cached set.
	 */
	public static List filteredSmsList = null;

	/**
	 * True while the inbox scan runs; the blocked-records screen refuses to clear meanwhile.
	 */
	public static boolean spamAnalysisRunning = false;

	static final int GROUP_SERVICE = 1;
	static final int GROUP_AUTO_RUN = 2;
	static final int GROUP_SHAKE = 3;
	static final int GROUP_SPAM = 4;
	static final int GROUP_CACHE = 5;
	static final int GROUP_UPDATE = 6;

	/**
	 * Backup and restore leftovers that CacheFileCleanerThread deletes.
	 */
	private static final String[] CACHE_FILES = { "jallaren_network", "jallaren_network.vcf",
			"private_data", "jallaren_network.vcf_zip", "jallaren_network.vcf_final" };

	Preferences prefs;
	/**
	 * The host activity, for starting screens and reaching its files.
	 */
	Activity dialingHost;
	ExpandableListView listView;
	StewardReportAdapter adapter;
	TextView problemsView;
	ClockView clockView;
	/**
	 * Set while the inbox scan runs; groups cannot be opened or closed meanwhile.
	 */
	boolean isBusy = false;
	/**
	 * Set once a scan has ended, whether it ran through or was stopped.
	 */
	boolean cleanCancelled = false;
	int problemCount = 0;

	/**
	 * The update check: SearchThread sends uploadRequest as request index to dataPath (the host's
	 * handler, which passes the answers 404 and 6001 back to this page) and keeps the task id.
	 */
	NetworkRequestManager netService;
	Handler dataPath;
	LoggedXmlReader uploadRequest;
	long uploadTaskId = -1L;

	private final ArrayList items = new ArrayList();
	/**
	 * Set when an update answer (404) arrived; MyManager.updateInfo then holds it.
	 */
	private boolean updateAvailable = false;
	private int scanTotal = 0;

	/**
	 * Receives the scan's progress (what 1: arg1 matches so far, arg2 messages scanned) on the UI
	 * thread and shows it in the spam group's child.
	 */
	private final Handler scanHandler;

	public StewardReportPage(Context context, Activity activity, Handler handler) {
		super(context, activity, handler);
		dialingHost = activity;
		scanHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					showScanProgress(msg.arg1, msg.arg2);
				}
			}
		};
	}

	@Override
	public void onCreate(Bundle savedState) {
		prefs = new Preferences();
		netService = NetworkRequestManager.getInstance(context);
		dataPath = handler;
		uploadRequest = new LoggedXmlReader(new ContentValues());
	}

	@Override
	public View createView() {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);

		LinearLayout header = new LinearLayout(context);
		header.setOrientation(LinearLayout.HORIZONTAL);
		header.setGravity(Gravity.CENTER_VERTICAL);
		header.setPadding(10, 10, 10, 10);
		clockView = new ClockView(context, null);
		header.addView(clockView);
		problemsView = new TextView(context);
		problemsView.setTextSize(20);
		problemsView.setPadding(20, 0, 0, 0);
		problemsView.setText(context.getString(R.string.problems_count, 0));
		header.addView(problemsView);
		root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		listView = new ExpandableListView(context);
		listView.setGroupIndicator(null);
		adapter = new StewardReportAdapter(context, items, this, null);
		listView.setAdapter(adapter);
		listView.setOnGroupExpandListener(new ExpandGroupListener(this));
		listView.setOnGroupClickListener(new GroupClickListener(this));
		listView.setLayoutAnimation(new LayoutAnimationController(AnimationUtils.loadAnimation(
				context, android.R.anim.fade_in)));
		// Hidden until onResume reveals it with its layout animation.
		listView.setVisibility(View.GONE);
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				0, 1.0f));

		areaPositionPref = root;
		return root;
	}

	/**
	 * Rebuilds every group from the stored settings, the files and the last scan result, keeping
	 * the spam child in its scanning state while a scan runs.
	 */
	final void refreshAllItems() {
		items.clear();

		if (prefs.getServiceOnOff()) {
			items.add(newGroup(GROUP_SERVICE, R.drawable.icon,
					context.getString(R.string.service_on_off_summary_on), null, null));
		} else {
			items.add(newGroup(GROUP_SERVICE, R.drawable.icon,
					context.getString(R.string.service_on_off_summary_off),
					context.getString(R.string.open_interception),
					context.getString(R.string.open)));
		}

		if (prefs.getIsAutoRun()) {
			items.add(newGroup(GROUP_AUTO_RUN, R.drawable.icon,
					context.getString(R.string.start_from_boot) + ": "
							+ context.getString(R.string.switch_on), null, null));
		} else {
			items.add(newGroup(GROUP_AUTO_RUN, R.drawable.icon,
					context.getString(R.string.start_from_boot) + ": "
							+ context.getString(R.string.switch_off),
					context.getString(R.string.open_start_from_boot),
					context.getString(R.string.open)));
		}

		if (prefs.getShakeConnectCall()) {
			items.add(newGroup(GROUP_SHAKE, R.drawable.icon,
					context.getString(R.string.first_use_guide_shake_to_answer_checkbox_open_text),
					null, null));
		} else {
			items.add(newGroup(GROUP_SHAKE, R.drawable.icon,
					context.getString(R.string.first_use_guide_shake_to_answer_checkbox_close_text),
					context.getString(R.string.set_shake_to_answer_switch_title),
					context.getString(R.string.open)));
		}

		if (spamAnalysisRunning) {
			StewardGroupItem group = newGroup(GROUP_SPAM, R.drawable.icon,
					context.getString(R.string.set_sms_filter),
					context.getString(R.string.set_sms_filter), "");
			ContactListItem child = (ContactListItem) group.children.get(0);
			child.selected = true;
			child.kind = scanTotal;
			items.add(group);
		} else if (filteredSmsList != null && filteredSmsList.size() > 0) {
			String title = context.getString(R.string.steward_spam_found, filteredSmsList.size());
			items.add(newGroup(GROUP_SPAM, R.drawable.icon, title, title,
					context.getString(R.string.spam_sms_clear_all)));
		} else if (filteredSmsList != null) {
			items.add(newGroup(GROUP_SPAM, R.drawable.icon,
					context.getString(R.string.no_spam_sms_tip), null, null));
		}

		if (hasCacheFiles()) {
			String title = context.getString(R.string.steward_cache_files);
			items.add(newGroup(GROUP_CACHE, R.drawable.icon, title, title,
					context.getString(R.string.cmenu_delete)));
		}

		if (updateAvailable) {
			items.add(newGroup(GROUP_UPDATE, R.drawable.icon,
					context.getString(R.string.app_update_remind_info),
					context.getString(R.string.app_update_remind_info),
					context.getString(R.string.update_app)));
		} else {
			items.add(newGroup(GROUP_UPDATE, R.drawable.icon,
					context.getString(R.string.update_app),
					context.getString(R.string.update_app),
					context.getString(R.string.update_app)));
		}

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Counts the groups that need action (the update check does not count unless an update is
	 * waiting) and reveals the count step by step on the label and the gauge.
	 */
	final void updateGuanjiaStatus() {
		int count = 0;
		for (int i = 0; i < items.size(); i++) {
			StewardGroupItem group = (StewardGroupItem) items.get(i);
			if (group.itemId == GROUP_UPDATE && !updateAvailable) {
				continue;
			}
			if (group.children.size() > 0) {
				count++;
			}
		}
		problemCount = count;
		// The reveal writes to the header views, which exist once createView has run.
		if (isActive && problemsView != null) {
			new Thread(new DelayedUiUpdateRunnable(this)).start();
		}
	}

	/**
	 * Scans the inbox with the interception rules on the calling thread (PostSyncThread) and keeps
	 * what it finds in filteredSmsList. A scan stopped with SmsFilterThread.running keeps the
	 * messages found so far.
	 */
	final void filterSpamSms() {
		spamAnalysisRunning = true;
		// The scan classifies with the rule files that the service copies in on its first run or an
		// upgrade: until the filter can load them, it waits for ControlService.replaceDataFiles.
		synchronized (SMSFilter.lock) {
			while (!ControlService.initSmsFilter(context)) {
				try {
					SMSFilter.lock.wait();
				} catch (InterruptedException e) {
					break;
				}
			}
		}
		Cursor cursor = SmsRepository.getInstance(context).queryAllSms();
		if (cursor != null) {
			scanTotal = cursor.getCount();
			cursor.close();
		}
		SmsFilterThread filter = new SmsFilterThread(context, scanHandler);
		filter.run();
		filteredSmsList = filter.getSmsRecords();
		spamAnalysisRunning = false;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				refreshAllItems();
				updateGuanjiaStatus();
			}
		});
	}

	private void startSpamScan() {
		isBusy = true;
		cleanCancelled = false;
		spamAnalysisRunning = true;
		refreshAllItems();
		new PostSyncThread(this).start();
	}

	private void showScanProgress(int matches, int scanned) {
		for (int i = 0; i < items.size(); i++) {
			StewardGroupItem group = (StewardGroupItem) items.get(i);
			if (group.itemId == GROUP_SPAM && group.children.size() > 0 && adapter != null) {
				ContactListItem child = (ContactListItem) group.children.get(0);
				child.count = scanned;
				child.number = context.getString(R.string.analyzing_spam_sms, matches);
				adapter.notifyDataSetChanged();
			}
		}
	}

	private boolean hasCacheFiles() {
		for (int i = 0; i < CACHE_FILES.length; i++) {
			File file = dialingHost.getFileStreamPath(CACHE_FILES[i]);
			if (file.exists()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A group with one action child when action is given, else with no children.
	 */
	private StewardGroupItem newGroup(int id, int iconRes, String collapsedTitle,
			String expandedTitle, String action) {
		StewardGroupItem group = new StewardGroupItem();
		group.itemId = id;
		group.icon = context.getResources().getDrawable(iconRes);
		group.collapsedTitle = collapsedTitle;
		group.expandedTitle = expandedTitle;
		group.showQuestion = false;
		group.children = new ArrayList();
		if (action != null) {
			ContactListItem child = new ContactListItem();
			child.subtitle = action;
			group.children.add(child);
		}
		return group;
	}

	private void showShakeDialog() {
		new AlertDialog.Builder(activity).setTitle(R.string.set_shake_to_answer_switch_title)
				.setMessage(R.string.shake_to_answer_try_dialog_default_message)
				.setPositiveButton(R.string.open, new ShakeEnableListener(this))
				.setNeutralButton(R.string.switch_off, new ShakeDisableListener(this))
				.setNegativeButton(R.string.cancel, new NoOpCancelListener(this)).create().show();
	}

	/**
	 * Action buttons carry their group's itemId as view id; -1 is the cancel icon of a running
	 * scan.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case -1:
			// The scan checks this flag before every message and stops.
			SmsFilterThread.running = false;
			break;
		case GROUP_SERVICE:
			prefs.setServiceOnOff(true);
			Toast.makeText(context, R.string.open_interception_success, Toast.LENGTH_SHORT).show();
			refreshAllItems();
			updateGuanjiaStatus();
			break;
		case GROUP_AUTO_RUN:
			prefs.setAutoRun(true);
			Toast.makeText(context, R.string.open_start_from_boot_success, Toast.LENGTH_SHORT)
					.show();
			refreshAllItems();
			updateGuanjiaStatus();
			break;
		case GROUP_SHAKE:
			showShakeDialog();
			break;
		case GROUP_SPAM:
			if (filteredSmsList != null && filteredSmsList.size() > 0) {
				SpamSMSClearActivity.cached = true;
				dialingHost.startActivity(new Intent(dialingHost, SpamSMSClearActivity.class));
			} else if (!spamAnalysisRunning) {
				startSpamScan();
			}
			break;
		case GROUP_CACHE:
			new CacheFileCleanerThread(this).start();
			// The files go off the UI thread, so the group is dropped here rather than re-read.
			for (int i = items.size() - 1; i >= 0; i--) {
				if (((StewardGroupItem) items.get(i)).itemId == GROUP_CACHE) {
					items.remove(i);
				}
			}
			adapter.notifyDataSetChanged();
			Toast.makeText(context, R.string.clear_finish, Toast.LENGTH_SHORT).show();
			updateGuanjiaStatus();
			break;
		case GROUP_UPDATE:
			if (updateAvailable) {
				// MyManager's update dialog shows MyManager.updateInfo; its No cancels the
				// waiting check by MyManager's id of it.
				updateAvailable = false;
				((MyManager) activity).checkId = uploadTaskId;
				activity.showDialog(11);
				refreshAllItems();
				updateGuanjiaStatus();
			} else {
				// As the More screen's check: an update is offered (404), not only stored.
				prefs.setAutoUpdateSoftwareType(1);
				prefs.setIsClientRemindAppUpdate(false);
				new SearchThread(this, 4100).start();
				activity.showDialog(1);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public Dialog createDialog(int id) {
		// This page builds and shows its dialogs itself.
		return null;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResume() {
		isActive = true;
		// The clean-up screen took messages of the last scan out of the inbox: that result is stale.
		if (spamCleanedCount > 0) {
			spamCleanedCount = 0;
			filteredSmsList = null;
		}
		refreshAllItems();
		updateGuanjiaStatus();
		// The first visit, and the first after a clean-up, starts the inbox scan; later visits show
		// its result.
		if (filteredSmsList == null && !spamAnalysisRunning) {
			startSpamScan();
		}
		if (listView != null && listView.getVisibility() != View.VISIBLE) {
			listView.post(new LayoutAnimationRunnable(this));
		}
	}

	@Override
	public void onPause() {
		isActive = false;
	}

	@Override
	public void onStop() {
		isActive = false;
	}

	@Override
	public void onRestart() {
	}

	@Override
	public void onDestroy() {
		isActive = false;
		SmsFilterThread.running = false;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onCreateOptionsMenu(Menu menu) {
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return false;
	}

	/**
	 * Answers of the update check, what 400, passed on by the host while this page is current:
	 * arg2 404 brings the update description, 6001 prompts of the server, shown in one reminder.
	 */
	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 400) {
			return;
		}
		switch (msg.arg2) {
		case 404:
			MyManager.updateInfo = (StyleEntry) msg.obj;
			activity.removeDialog(1);
			updateAvailable = MyManager.updateInfo != null && MyManager.updateInfo.tag != null;
			refreshAllItems();
			updateGuanjiaStatus();
			break;
		case 6001:
			activity.removeDialog(1);
			if (msg.obj instanceof Vector) {
				Vector prompts = (Vector) msg.obj;
				StringBuilder text = new StringBuilder();
				for (int i = 0; i < prompts.size(); i++) {
					if (i > 0) {
						text.append('\n');
					}
					text.append(prompts.get(i));
				}
				new AlertDialog.Builder(activity).setTitle(R.string.remind)
						.setMessage(text.toString())
						.setPositiveButton(R.string.confirm, new NoOpCancelListener(this)).create()
						.show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onNewIntent(Intent intent) {
	}
}
