/*
 * Builds and runs the automatic backup settings screen, rebuilding it from stored values on every
 * resume. The screen has three entries: a multiple-choice list of what to back up, a single-choice
 * backup period, and a Wi-Fi checkbox. The period index maps to 0, 1, 7 or 30 days. The Wi-Fi
 * checkbox appears only under the conditions checked in addWifiPreference. onResume sets the
 * separator and calls loadSettings, which turns auto backup off and cancels the alarm when no
 * account is remembered, builds the screen, and then registers for preference changes; onPause
 * unregisters. When the backup-style choice changes, the checked items are translated into
 * per-type flags and a stored style code in Preferences. The static nextBackupDays and the index
 * autoBackupIndex hold the period and are kept in step by selectBackupPeriod and
 * syncIndexFromDays.
 */
package com.jallaren.cloud.contact;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.jallaren.ContactsHelper;
import com.jallaren.callcontrol.MultipleChoicePreference;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.common.CommonHelper;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.service.ControlService;
import com.jallaren.cc.setting.SingleChoicePreference;

/**
 * The activity is its own shared-preference listener, so onResume and onPause register and
 * unregister this instance.
 */
public class Setting extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener
{

	/**
	 * Created in onCreate and read or written by every build and change step, so it must exist
	 * before onResume runs.
	 */
	Preferences settings;
	private com.jallaren.mm.AdBannerController adBannerController;
	
	/**
	 * Filled by loadSettings from the "contact" store; userName and remember also decide whether
	 * the Wi-Fi entry is shown.
	 */
	SharedPreferences prefs;
	String userName;	
	boolean remember;
	//the days after now to auto backup
	public static int nextBackupDays = 0;
	/**
	 * Position in the auto_backup_time array, 0 to 3, matching 0, 1, 7 and 30 days.
	 */
	int autoBackupIndex = 0;
	String[] autoBackupTimeNames;
	SingleChoicePreference autoBackupPref;
	/**
	 * List order is contacts, SIM, SMS, call log, as buildSummary and the change handler index it.
	 */
	private MultipleChoicePreference backupStylePref;
	private String[] backupStyleNames;
	/**
	 * Three entries without SIM: contacts, SMS, call log.
	 */
	private String[] backupStyleNamesNoSim;
	private StringBuffer summaryBuffer;
	/**
	 * Set in onResume before loadSettings, because buildSummary and the change handler join names
	 * with it.
	 */
	private String separator;
	CheckBoxPreference wifiPref;
	/**
	 * Set when the style entry is built; decides which bit layout onSharedPreferenceChanged uses.
	 */
	private boolean simSupported;
	/**
	 * Holds the days passed to showLoginNotifyDialog while that dialog is open.
	 */
	int pendingDays;

	Handler handler = new SettingHandler(this);
	private Preference.OnPreferenceClickListener wifiClickListener = new BackupWifiClickListener(this);

	/**
	 * Static, so it outlives any one activity; it must be set before onCreate receives login_succ,
	 * which calls loginInfo.getHandler().
	 */
	public static void setLoginInfo(HandlerProvider login) {
		loginInfo = login;
	}
	
	private static HandlerProvider loginInfo;
	
	/**
	 * Maps a dialog index to days: 0 to 0, 1 to 1, 2 to 7, 3 to 30; for example, index 2 returns
	 * 7. Any other index is still stored in autoBackupIndex, but nextBackupDays keeps and returns
	 * its previous value.
	 */
	int selectBackupPeriod(int index)
	{
		autoBackupIndex = index;
		if( autoBackupIndex == 0 )
		{
			nextBackupDays = 0;
		}
		if( autoBackupIndex == 1 )
		{
			nextBackupDays = 1;
		}
		if( autoBackupIndex == 2 )
		{
			nextBackupDays = 7;
		}
		if( autoBackupIndex == 3 )
		{
			nextBackupDays = 30;
		}
		return nextBackupDays;
	}
	
	/**
	 * Joins the chosen names in the fixed order contacts, SIM, SMS, call log. Names always come
	 * from backupStyleNames at indices 0 to 3, and all false gives an empty string. For example,
	 * contacts and call log give name 0, separator, name 3.
	 */
	private String buildSummary(boolean bContacts, boolean bSim
			, boolean bSMS, boolean bCallLog)
	{
		String ret = "";
		summaryBuffer = new StringBuffer();
		if(bContacts)
		{
			summaryBuffer.append(backupStyleNames[0]);
		}
		if(bSim)
		{
			// The length check keeps the separator only between names, never in front of the first
			// one.
			if(summaryBuffer.length()>0)
			{
				summaryBuffer.append(separator)
					.append(backupStyleNames[1]);
			}
			else
			{
				summaryBuffer.append(backupStyleNames[1]);
			}
		}
		if(bSMS)
		{
			if(summaryBuffer.length()>0)
			{
				summaryBuffer.append(separator)
					.append(backupStyleNames[2]);
			}
			else
			{
				summaryBuffer.append(backupStyleNames[2]);
			}
		}
		if(bCallLog)
		{
			if(summaryBuffer.length()>0)
			{
				summaryBuffer.append(separator)
					.append(backupStyleNames[3]);
			}
			else
			{
				summaryBuffer.append(backupStyleNames[3]);
			}
		}
		ret = summaryBuffer.toString();
		return ret;
	}
	
	/**
	 * Needs the custom_list layout set by setContentView, which onCreate calls first.
	 */
	private void initTitle()
	{
		TextView  text = (TextView)findViewById(R.id.title_3_name);
		text.setText(R.string.backup_set);
	}
	
	/**
	 * Uses the "sinauser" name when the boolean "sina" is true, otherwise "user". A non-empty name
	 * starts a BackupInfoFetcher with userType 0 that reports to callBack. An empty name sends a
	 * message with arg1 117 and arg2 2 straight to callBack without fetching.
	 */
	private void startLoginCheck(Handler callBack)
	{
		int userType = 0;
		String name = "";

		// fetch the backup info of the stored account
		if (CommonHelper.getPreferenceBoolean(this,
				"contact", "sina"))
		{
			name = CommonHelper.getPreferenceString(this, "contact", "sinauser");
		} else
		{
			name = CommonHelper.getPreferenceString(this, "contact", "user");
		}
		if (name != null && !TextUtils.isEmpty(name))
		{
			BackupInfoFetcher fetcher = new BackupInfoFetcher(name, userType,
					callBack, this);
			fetcher.start();
		}
		else
		{
			Message msg = new Message();
			msg.arg1 = 117;
			msg.arg2 = 2;
			callBack.sendMessage(msg);
		}
	}
	
	/**
	 * Asks ContactsHelper whether the device has SIM contacts, records that in simSupported, and
	 * builds a four-item or three-item list whose checked states follow the list order. The
	 * summary is no_backup_style when nothing is checked, otherwise buildSummary.
	 */
	private void addBackupStylePreference(PreferenceScreen root)
	{
		boolean bContacts = settings.getAutoBackupContacts();
		boolean bSim = settings.getAutoBackupSIM();
		boolean bSMS = settings.getAutoBackupSms();
		boolean bCallLog = settings.getAutoBackupCallLog();
		ContactsHelper helper = new ContactsHelper(this);
		simSupported = helper.hasSimContacts();
		if(simSupported)
		{
			backupStylePref = new MultipleChoicePreference(this,
					backupStyleNames,
					new boolean[]{bContacts, bSim, bSMS, bCallLog});
			if(!(bContacts|bSim|bSMS|bCallLog))
			{
				backupStylePref.setSummary(R.string.no_backup_style);
			}
			else
			{
				backupStylePref.setSummary(buildSummary(bContacts, bSim, bSMS, bCallLog));
			}
		}
		else
		{
			// Without SIM the stored SIM flag is ignored for the checked states, the empty test
			// and the summary.
			backupStylePref = new MultipleChoicePreference(this,
					backupStyleNamesNoSim,
					new boolean[]{bContacts, bSMS, bCallLog});
			if(!(bContacts|bSMS|bCallLog))
			{
				backupStylePref.setSummary(R.string.no_backup_style);
			}
			else
			{
				backupStylePref.setSummary(buildSummary(bContacts, false, bSMS, bCallLog));
			}
		}
		backupStylePref.setLayoutResource(R.layout.preference);
		// The same key that onSharedPreferenceChanged watches.
		backupStylePref.setKey("key_backup_style");
		backupStylePref.setTitle(R.string.set_backup_style);
		backupStylePref.setDialogTitle(R.string.set_backup_style);
		root.addPreference(backupStylePref);
	}
	
	/**
	 * Runs on every resume, so the screen always reflects the current stored account and settings.
	 */
	final void loadSettings()
	{
		int nSetBackup = 0;
		com.jallaren.LogUtil.debug("doresume");
		prefs = getSharedPreferences("contact", 0);
		userName = prefs.getString("user", "");
		remember = prefs.getBoolean("remember", true);
		
		// An account counts only when "user" is non-empty and "remember" is true; a missing
		// "remember" reads as true.
		if (!TextUtils.isEmpty(userName)
				&& remember) {

			nSetBackup = 1;
		} else {

			// no remembered account: turn auto backup off

			nSetBackup = 0;
			// selectBackupPeriod(0) resets the static days and the index to 0 before the value is
			// stored; the alarm is then cancelled.
			settings.setNextBackupDays(selectBackupPeriod(0));
			ControlService.cancelBackupAlarm();
		}
		
		// Built after the reset, so buildPreferenceScreen reads 0 days, hides the Wi-Fi entry and
		// checks index 0.
		PreferenceScreen root = buildPreferenceScreen();
		setPreferenceScreen(root);
		if(nSetBackup == 1)
		{
		}
		else
		{
			// autoBackupPref is assigned during buildPreferenceScreen, so this line must follow
			// it.
			autoBackupPref.setSummary(autoBackupTimeNames[0]);
		}
	}
	
	void showLoginNotifyDialog(int days)
	{
		// The listeners below are given this activity.
		pendingDays = days;
		AlertDialog dialog = new AlertDialog.Builder(this)
		.setTitle(R.string.auto_backup_setting)
		.setMessage(R.string.auto_backup_login_notify)
		.setPositiveButton(R.string.label_ok,
				new LoginRedirectListener(this))
		.setNegativeButton(getString(R.string.label_back), 
				new ResetModeClickListener(this))
		.create();
		dialog.setOnKeyListener(new BackCancelKeyListener(this));	
		dialog.show();
	}
		
	/**
	 * syncIndexFromDays must run first, because both the summary and the dialog's checked item
	 * read autoBackupIndex.
	 */
	private void addAutoBackupPreference(PreferenceScreen root)
	{
		com.jallaren.LogUtil.debug("root=" + root);
		com.jallaren.LogUtil.debug("mRejectModeddd=" + nextBackupDays);
		
		syncIndexFromDays();	
		autoBackupPref = new SingleChoicePreference(this,
				String.valueOf(nextBackupDays));
		autoBackupPref.setSummary(autoBackupTimeNames[autoBackupIndex]);
		autoBackupPref.setLayoutResource(R.layout.preference);
		
		// The dialog is created anew on each rebuild, so its checked item matches the current
		// index.
		autoBackupPref.setDialog(createAutoBackupDialog());
		
		autoBackupPref.setKey("auto_backup");
		autoBackupPref.setTitle(R.string.auto_backup_setting);		
		root.addPreference(autoBackupPref);
	}
	
	/**
	 * Adds entries in display order: style, period, Wi-Fi. The period must be loaded before
	 * addAutoBackupPreference syncs the index.
	 */
	private PreferenceScreen buildPreferenceScreen()
	{
		PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);
		
		// Overwrites the static value with the stored one, discarding whatever onCreate or a
		// dialog set earlier.
		nextBackupDays = settings.getNextBackupDays();

		// add preference for backup
		addBackupStylePreference(root);

		addAutoBackupPreference(root);
		
		// Created here because addWifiPreference configures the field rather than a local.
		wifiPref = new CheckBoxPreference(this);
		addWifiPreference(root);
		return root;
	}
	
	private void addWifiPreference(PreferenceScreen root)
	{
		wifiPref.setLayoutResource(R.layout.preference);
		wifiPref.setKey("key_wifi_onoff");
		wifiPref.setTitle(R.string.set_wifi_switch_on);
		wifiPref.setLayoutResource(R.layout.preference);
		if(settings.getBackupOnWifi())
		{
			wifiPref.setSummary(R.string.set_wifi_switch_on);
			wifiPref.setChecked(true);
		}
		else
		{
			wifiPref.setSummary(R.string.set_wifi_switch_off);
			wifiPref.setChecked(false);
		}
		
		// Zero days forces the box unchecked and disabled on screen whatever the stored Wi-Fi flag
		// is; the stored flag is not changed.
		if (settings.getNextBackupDays() == 0)
		{
			wifiPref.setEnabled(false);
			wifiPref.setChecked(false);
		}
		wifiPref.setOnPreferenceClickListener(wifiClickListener);
	
		// Shown only with a non-zero period, a non-empty user name different from the account_name
		// string, and remember on. Otherwise the box is configured but not added.
		if(settings.getNextBackupDays() != 0 && !TextUtils.isEmpty(userName)
				&& !userName.equals(getString(R.string.account_name)) && remember) {
			root.addPreference(wifiPref);
		}
	}
	
	private Dialog createAutoBackupDialog()
	{
		// Checks the item at autoBackupIndex; each listener gets this activity to act on the
		// choice, the back key or cancel.
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle(
		R.string.auto_backup_setting).setSingleChoiceItems(
		R.array.auto_backup_time, autoBackupIndex,
		new BackupDaysClickListener(this))
		.setOnKeyListener(new DismissOnKeyListener(this))
		.setNegativeButton(R.string.cancel, new DismissClickListener(this)).create();
		return dialog;
	}
	
	/**
	 * The inverse of selectBackupPeriod; for example, 7 days gives index 2. Any other day count
	 * leaves the index unchanged.
	 */
	final void syncIndexFromDays()
	{
		if(nextBackupDays == 0)
		{
			autoBackupIndex = 0;
		}
		if(nextBackupDays == 1)
		{
			autoBackupIndex = 1;
		}
		if(nextBackupDays == 7)
		{
			autoBackupIndex = 2;
		}
		if(nextBackupDays == 30)
		{
			autoBackupIndex = 3;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		
		// Android requires window features to be requested before content is set; the default
		// title is removed and initTitle fills the layout's own title view.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_list);
		initTitle();
		// Array order must match the 0 to 3 index mapping of selectBackupPeriod.
		autoBackupTimeNames = getResources()
		.getStringArray(R.array.auto_backup_time);

		backupStyleNames = getResources()
		.getStringArray(R.array.backup_style_mode);
		
		backupStyleNamesNoSim = getResources()
		.getStringArray(R.array.backup_style_mode_without_sim);
		
		settings = new Preferences();
		Bundle bundle = getIntent().getExtras();
		if (null != bundle)
		{
			// On login success, shows a toast, sends message 100 to this activity's handler and
			// starts the login check on loginInfo's handler.
			if (bundle.getBoolean("login_succ"))
			{
				String succ = getString(R.string.account_save_and_set_succ);
				Toast.makeText(this, succ, Toast.LENGTH_SHORT).show();
				handler.sendMessage(handler.obtainMessage(100));
				startLoginCheck(loginInfo.getHandler());
			}
			else
			{
				// Resets the period state to off; nextBackupDays is loaded from settings again
				// when onResume builds the screen.
				nextBackupDays = 0;
				autoBackupIndex = 0;
			}
		}
		// Created once here and refreshed on every resume.
		adBannerController = new com.jallaren.mm.AdBannerController(this);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		// Pairs with the registration in onResume; while paused, style changes are not handled.
		getPreferenceScreen().getSharedPreferences()
		.unregisterOnSharedPreferenceChangeListener(this);

	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		separator = getString(R.string.sync_semicolon);
		
		// loadSettings calls setPreferenceScreen, so getPreferenceScreen() below returns the new
		// screen only after it.
		loadSettings();
		getPreferenceScreen().getSharedPreferences()
		.registerOnSharedPreferenceChangeListener(this);

		adBannerController.refresh();
	}
	
	// the chosen items come as bits of the dialog order; the stored auto backup
	// style uses contacts = 1, SIM = 2, call log = 4, SMS = 8
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{
		// Only the style key is handled; a missing value reads as 1, contacts only.
		if (key.equals("key_backup_style"))
		{		
			int styles = sharedPreferences.getInt(key, 1);
			
			com.jallaren.LogUtil.debug("styles=" +styles);
			// With SIM, checked items arrive as bits contacts 1, SIM 2, SMS 4, call log 8, and all
			// 16 values have a branch. Any branch that sets a flag also sets its matching style
			// code.
			if(simSupported)
			{
				if(styles == 0)
				{
					// Nothing chosen shows switch_off here, while a fresh build shows
					// no_backup_style.
					backupStylePref.setSummary(R.string.switch_off);
					settings.setAutoBackupContacts(false);
					settings.setAutoBackupSIM(false);
					settings.setAutoBackupSms(false);
					settings.setAutoBackupCallLog(false);
					settings.setAutoBackupStyle(0);
				}
				else if(styles == 1)
				{
					backupStylePref.setSummary(backupStyleNames[0]);
					settings.setAutoBackupContacts(true);
					settings.setAutoBackupSIM(false);
					settings.setAutoBackupSms(false);
					settings.setAutoBackupCallLog(false);
					settings.setAutoBackupStyle(1);
					com.jallaren.LogUtil.debug("AutoBackupSms=" +settings.getAutoBackupSms());
				}
				else if(styles == 3)
				{
					backupStylePref.setSummary(
							(backupStyleNames[0] + separator+  backupStyleNames[1]));
					settings.setAutoBackupContacts(true);
					settings.setAutoBackupSIM(true);
					settings.setAutoBackupSms(false);
					settings.setAutoBackupCallLog(false);
					settings.setAutoBackupStyle(3);
				}
				else if(styles == 5)
				{
					settings.setAutoBackupContacts(true);
					settings.setAutoBackupSIM(false);
					settings.setAutoBackupSms(true);
					settings.setAutoBackupCallLog(false);
					// Dialog bits 1 + 4 (contacts, SMS) become stored 1 + 8 = 9.
					settings.setAutoBackupStyle(9);
					backupStylePref.setSummary(
							(backupStyleNames[0] + separator+  backupStyleNames[2]));
				}
				else if(styles == 9)
				{
					settings.setAutoBackupContacts(true);
					settings.setAutoBackupSIM(false);
					settings.setAutoBackupSms(false);
					settings.setAutoBackupCallLog(true);
					// Dialog bits 1 + 8 (contacts, call log) become stored 1 + 4 = 5.
					settings.setAutoBackupStyle(5);
					backupStylePref.setSummary(
							(backupStyleNames[0] + separator+  backupStyleNames[3]));
				}
				else if(styles == 7)
				{
					settings.setAutoBackupContacts(true);
					settings.setAutoBackupSIM(true);
					settings.setAutoBackupSms(true);
					settings.setAutoBackupCallLog(false);
					settings.setAutoBackupStyle(11);
					backupStylePref.setSummary(
							(backupStyleNames[0] + separator+  backupStyleNames[1]
							                            + separator+  backupStyleNames[2]));
				}
				else if(styles == 11)
				{
					settings.setAutoBackupContacts(true);
					settings.setAutoBackupSIM(true);
					settings.setAutoBackupSms(false);
					settings.setAutoBackupCallLog(true);
					settings.setAutoBackupStyle(7);
					backupStylePref.setSummary(
							(backupStyleNames[0] + separator+  backupStyleNames[1]
							                            + separator+  backupStyleNames[3]));
				}
				else if(styles == 13)
				{
					settings.setAutoBackupContacts(true);
					settings.setAutoBackupSIM(false);
					settings.setAutoBackupSms(true);
					settings.setAutoBackupCallLog(true);
					settings.setAutoBackupStyle(13);
					backupStylePref.setSummary(
							(backupStyleNames[0] + separator+  backupStyleNames[2]
							                            + separator+  backupStyleNames[3]));
				}
				else if(styles == 15)
				{
					settings.setAutoBackupContacts(true);
					settings.setAutoBackupSIM(true);
					settings.setAutoBackupSms(true);
					settings.setAutoBackupCallLog(true);
					settings.setAutoBackupStyle(15);
					backupStylePref.setSummary(
							(backupStyleNames[0] + separator+  backupStyleNames[1]
							                            + separator+  backupStyleNames[2]
							                                                   + separator+  backupStyleNames[3]));
				}
				else if(styles == 2)
				{
					backupStylePref.setSummary(backupStyleNames[1]);
					settings.setAutoBackupContacts(false);
					settings.setAutoBackupSIM(true);
					settings.setAutoBackupSms(false);
					settings.setAutoBackupCallLog(false);
					settings.setAutoBackupStyle(2);
				}
				else if(styles == 6)
				{
					backupStylePref.setSummary(
							(backupStyleNames[1] + separator +  backupStyleNames[2]));
					settings.setAutoBackupContacts(false);
					settings.setAutoBackupSIM(true);
					settings.setAutoBackupSms(true);
					settings.setAutoBackupCallLog(false);
					// SIM and SMS, dialog 2 + 4, become stored 2 + 8 = 10.
					settings.setAutoBackupStyle(10);
				}
				else if(styles == 10)
				{
					backupStylePref.setSummary(
							(backupStyleNames[1] + separator +  backupStyleNames[3]));
					settings.setAutoBackupContacts(false);
					settings.setAutoBackupSIM(true);
					settings.setAutoBackupSms(false);
					settings.setAutoBackupCallLog(true);
					settings.setAutoBackupStyle(6);
				}
				else if(styles == 14)
				{
					backupStylePref.setSummary(
							(backupStyleNames[1] + separator +  backupStyleNames[2]
							                            + separator+  backupStyleNames[3]));
					settings.setAutoBackupContacts(false);
					settings.setAutoBackupSIM(true);
					settings.setAutoBackupSms(true);
					settings.setAutoBackupCallLog(true);
					settings.setAutoBackupStyle(14);
				}
				else if(styles == 4)
				{
					backupStylePref.setSummary(backupStyleNames[2]);
					settings.setAutoBackupContacts(false);
					settings.setAutoBackupSIM(false);
					settings.setAutoBackupSms(true);
					settings.setAutoBackupCallLog(false);
					settings.setAutoBackupStyle(8);
				}
				else if(styles == 12)
				{
					backupStylePref.setSummary(
							(backupStyleNames[2] + separator+  backupStyleNames[3]));
					settings.setAutoBackupContacts(false);
					settings.setAutoBackupSIM(false);
					settings.setAutoBackupSms(true);
					settings.setAutoBackupCallLog(true);
					settings.setAutoBackupStyle(12);
				}
				else if(styles == 8)
				{
					backupStylePref.setSummary(backupStyleNames[3]);
					settings.setAutoBackupContacts(false);
					settings.setAutoBackupSIM(false);
					settings.setAutoBackupSms(false);
					settings.setAutoBackupCallLog(true);
					settings.setAutoBackupStyle(4);
				}
			}
			else
			{
				// Without SIM, bits are contacts 1, SMS 2, call log 4, and the SIM flag is always
				// false. Values 0 to 7 have branches; any other value leaves settings unchanged.
				if(styles == 0)
				{
					backupStylePref.setSummary(R.string.switch_off);
					settings.setAutoBackupContacts(false);
					settings.setAutoBackupSIM(false);
					settings.setAutoBackupSms(false);
					settings.setAutoBackupCallLog(false);
					settings.setAutoBackupStyle(0);
				}
				else if(styles == 1)
				{
					backupStylePref.setSummary(backupStyleNamesNoSim[0]);
					settings.setAutoBackupContacts(true);
					settings.setAutoBackupSIM(false);
					settings.setAutoBackupSms(false);
					settings.setAutoBackupCallLog(false);
					settings.setAutoBackupStyle(1);
					com.jallaren.LogUtil.debug("AutoBackupSms=" +settings.getAutoBackupSms());
				}
				else if(styles == 2)
				{
					backupStylePref.setSummary(backupStyleNamesNoSim[1]);
					settings.setAutoBackupContacts(false);
					settings.setAutoBackupSIM(false);
					settings.setAutoBackupSms(true);
					settings.setAutoBackupCallLog(false);
					// Dialog bit 2 (SMS) becomes stored 8.
					settings.setAutoBackupStyle(8);
				}
				else if(styles == 4)
				{
					settings.setAutoBackupContacts(false);
					settings.setAutoBackupSIM(false);
					settings.setAutoBackupSms(false);
					settings.setAutoBackupCallLog(true);
					settings.setAutoBackupStyle(4);
					backupStylePref.setSummary(backupStyleNamesNoSim[2]);
				}
				else if(styles == 3)
				{
					settings.setAutoBackupContacts(true);
					settings.setAutoBackupSIM(false);
					settings.setAutoBackupSms(true);
					settings.setAutoBackupCallLog(false);
					settings.setAutoBackupStyle(9);
					backupStylePref.setSummary(backupStyleNamesNoSim[0] + separator+  backupStyleNamesNoSim[1]);
				}
				else if(styles == 5)
				{
					settings.setAutoBackupContacts(true);
					settings.setAutoBackupSIM(false);
					settings.setAutoBackupSms(false);
					settings.setAutoBackupCallLog(true);
					settings.setAutoBackupStyle(5);
					backupStylePref.setSummary(backupStyleNamesNoSim[0] + separator+  backupStyleNamesNoSim[2]);
				}
				else if(styles == 7)
				{
					settings.setAutoBackupContacts(true);
					settings.setAutoBackupSIM(false);
					settings.setAutoBackupSms(true);
					settings.setAutoBackupCallLog(true);
					settings.setAutoBackupStyle(13);
					backupStylePref.setSummary(backupStyleNamesNoSim[0] + separator+  backupStyleNamesNoSim[1]
					                                               + separator+  backupStyleNamesNoSim[2]);

				}
				else if(styles == 6)
				{
					settings.setAutoBackupContacts(false);
					settings.setAutoBackupSIM(false);
					settings.setAutoBackupSms(true);
					settings.setAutoBackupCallLog(true);
					// Dialog 2 + 4 (SMS, call log) become stored 8 + 4 = 12.
					settings.setAutoBackupStyle(12);
					backupStylePref.setSummary(backupStyleNamesNoSim[1]
					                                               + separator+  backupStyleNamesNoSim[2]);
				}
			}
		}
	}
}
