/*
 * Preference activity for SMS interception settings that rebuilds its whole preference screen in
 * code on every resume, reading current values from a Preferences object. The filter-rule and
 * spam-reminder dialogs write their own keys to SharedPreferences; onSharedPreferenceChanged
 * decodes those keys back into Preferences and refreshes the summaries. Checkbox rows delegate
 * clicks to listener objects that receive this activity. The change listener is registered in
 * onResume, after the screen exists, and removed in onPause. onCreate must load the entry arrays
 * first, because every summary indexes into them.
 */
package com.jallaren.callcontrol;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.Window;
import android.widget.TextView;

import com.jallaren.ApnHelper;
import com.jallaren.cc.config.Preferences;
import com.jallaren.mm.AdBannerController;

import java.text.MessageFormat;

public class SmsInterceptRule extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Created in onCreate, so it is non-null by the time onResume builds the screen.
	 */
	Preferences preferences;
	private SceneModePreference filterRulePreference;// 垃圾短信处理方式的设置
	private MultipleChoicePreference spamRemindPreference;
	private CheckBoxPreference reportSpamPreference;
	private CheckBoxPreference dailyRemindPreference;
	private CheckBoxPreference cheatNotifyPreference;
	/**
	 * Stays null unless ApnHelper.isOne(1) or ApnHelper.isOne(2) holds in onCreate;
	 * getFilterRuleSummary indexes into it.
	 */
	private String[] filterRuleEntries = null;
	private String[] spamRemindEntries;
	private StringBuffer summaryBuffer;
	private AdBannerController syncHelper;

	/**
	 * Given to the filter-rule preference so that the preference can post messages back to this
	 * activity.
	 */
	private Handler handler = new SmsInterceptHandler(this);

	/**
	 * The click listeners are created once and reused each time the screen is rebuilt.
	 */
	private Preference.OnPreferenceClickListener reportSpamClickListener = new ReportSpamSmsClickListener(
			this);
	private Preference.OnPreferenceClickListener dailyRemindClickListener = new DailySpamRemindClickListener(
			this);
	private Preference.OnPreferenceClickListener cheatNotifyClickListener = new CheatSmsNotifyClickListener(
			this);

	/**
	 * Joins the labels of the enabled options with "+", in entry order; e.g. (true, false, true)
	 * gives spamRemindEntries[0] + "+" + spamRemindEntries[2]. Requires at least three entries,
	 * and returns an empty string when all three flags are false.
	 */
	private String buildRemindSummary(boolean check1, boolean check2,
			boolean check3) {
		// 根据boolean得到摘要
		summaryBuffer = new StringBuffer();
		if (check1) {
			summaryBuffer.append(spamRemindEntries[0]);
		}
		if (check2) {
			if (summaryBuffer.length() > 0) {
				summaryBuffer.append("+").append(spamRemindEntries[1]);
			} else {
				summaryBuffer.append(spamRemindEntries[1]);
			}
		}
		if (check3) {
			if (summaryBuffer.length() > 0) {
				summaryBuffer.append("+").append(spamRemindEntries[2]);
			} else {
				summaryBuffer.append(spamRemindEntries[2]);
			}
		}
		return summaryBuffer.toString();
	}

	/**
	 * Replaces the entire screen, so every preference field is reassigned to a new object each
	 * time this runs.
	 */
	final void refreshPreferences() {
		setPreferenceScreen(createPreferenceScreen3());
	}

	private void setupFilterRulePreference(PreferenceScreen preferenceScreen) {
		filterRulePreference.setLayoutResource(R.layout.preference);
		filterRulePreference.setDialogTitle(R.string.set_sms_filter);
		filterRulePreference.setKey("key_sms_filter_rule");
		filterRulePreference.setTitle(R.string.set_sms_filter);
		filterRulePreference.setSummary(getFilterRuleSummary());
		filterRulePreference.setHandler(handler);
		preferenceScreen.addPreference(filterRulePreference);
	}

	/**
	 * Adds the rows in display order. The report-spam and cheat-notify rows are created and added
	 * only when ApnHelper.isOne(1) holds; otherwise their fields keep whatever they held before.
	 */
	private PreferenceScreen createPreferenceScreen3() {
		// ========================================================= 1
		PreferenceScreen root = getPreferenceManager().createPreferenceScreen(
				this);
		// 垃圾短信处理方式的设置
		filterRulePreference = new SceneModePreference(this, 3);
		setupFilterRulePreference(root);

		// ========================================================= 2
		// 短信提醒选项的设置
		setupSpamRemindPreference(root);

		// ========================================================= 3
		// 垃圾短信汇报的设置
		if (ApnHelper.isOne(1)) {
			reportSpamPreference = new CheckBoxPreference(this);
			setupReportSpamPreference(root);
		}

		// ========================================================= 4

		// 每日提醒的设置
		dailyRemindPreference = new CheckBoxPreference(this);
		setupDailyRemindPreference(root);

		if (ApnHelper.isOne(1)) {
			// ========================================================= 5
			// 诈骗短信提醒
			cheatNotifyPreference = new CheckBoxPreference(this);
			setupCheatNotifyPreference(root);
		}

		return root;
	}

	/**
	 * Initial check states come from Preferences, not from the "key_spam_sms_remind" int, in the
	 * order desk remind, vibrate, voice, which matches spamRemindEntries.
	 */
	private void setupSpamRemindPreference(PreferenceScreen preferenceScreen) {
		boolean check1 = preferences.getSpamSmsDeskRemind();
		boolean check2 = preferences.getSpamSmsVibrate();
		boolean check3 = preferences.getSpamSmsVoice();

		boolean[] checked = new boolean[3];
		checked[0] = check1;
		checked[1] = check2;
		checked[2] = check3;

		spamRemindPreference = new MultipleChoicePreference(this,
				spamRemindEntries, checked);
		spamRemindPreference.setLayoutResource(R.layout.preference);
		spamRemindPreference.setKey("key_spam_sms_remind");
		spamRemindPreference.setTitle(R.string.set_sms_spam_notify);
		// With all three options off, the summary shows the switch-off text instead of an empty
		// joined string.
		if (!check1 && !check2 && !check3) {
			spamRemindPreference.setSummary(R.string.switch_off);
		} else {
			spamRemindPreference.setSummary(buildRemindSummary(check1, check2,
					check3));
		}
		spamRemindPreference.setDialogTitle(R.string.set_sms_spam_notify);
		preferenceScreen.addPreference(spamRemindPreference);
	}

	/**
	 * The stored filter mode is used directly as an index into filterRuleEntries, so it must lie
	 * within that array.
	 */
	private String getFilterRuleSummary() {
		int seekReslut = preferences.getSmsFilterMode();
		// When ApnHelper.isOne(2) holds, the bare label is returned; otherwise the label fills the
		// {0} slot of the current_spam_sms_filter pattern.
		if (ApnHelper.isOne(2)) {
			return filterRuleEntries[seekReslut];
		}
		String summary = new MessageFormat(
				getString(R.string.current_spam_sms_filter)).format(new Object[] {
						filterRuleEntries[seekReslut],
				});
		return summary;
	}

	private void setupReportSpamPreference(PreferenceScreen root) {
		reportSpamPreference.setLayoutResource(R.layout.preference);
		reportSpamPreference.setKey("key_report_spam_sms");
		reportSpamPreference.setTitle(R.string.set_sms_report_spam);

		// The checked state is set from Preferences on each rebuild, so the row reflects the value
		// stored there rather than any separately persisted checkbox value.
		if (preferences.getReportSpamSms()) {
			reportSpamPreference.setSummary(R.string.switch_on);
			reportSpamPreference.setChecked(true); // 为什么需要强制设置CheckBox的状态
		} else {
			reportSpamPreference.setSummary(R.string.switch_off);
			reportSpamPreference.setChecked(false);
		}

		reportSpamPreference.setOnPreferenceClickListener(reportSpamClickListener);
		root.addPreference(reportSpamPreference);
	}

	/**
	 * Fills the {0} slot of the spam_sms_remind_time pattern with the stored hour; package-visible
	 * so that other classes in the package can refresh this summary.
	 */
	final String getSpamRemindTimeSummary() {
		int hour = preferences.getSpamSmsRemindTime();
		String summary = new MessageFormat(getString(R.string.spam_sms_remind_time))
				.format(new Object[] { hour });
		return summary;
	}

	private void setupDailyRemindPreference(PreferenceScreen root) {
		dailyRemindPreference.setKey("key_dialy_spam_sms_remind");
		dailyRemindPreference.setTitle(R.string.set_sms_daily_remind);
		dailyRemindPreference.setLayoutResource(R.layout.preference);

		// When the daily reminder is on, the summary shows the reminder time instead of an on/off
		// label.
		boolean isAutoUpdate = preferences.getDailySpamSmsRemindSwitch(); // 获得每日提醒的开关
		// 状态
		if (isAutoUpdate) { // 每日提醒开启时，摘要显示提醒时间
			dailyRemindPreference.setSummary(getSpamRemindTimeSummary());
			dailyRemindPreference.setChecked(true); // 为什么需要强制设置CheckBox的状态
		} else {
			dailyRemindPreference.setSummary(R.string.switch_off);
			dailyRemindPreference.setChecked(false);
		}

		dailyRemindPreference.setOnPreferenceClickListener(dailyRemindClickListener);
		root.addPreference(dailyRemindPreference);
	}

	private void setupTitle() {
		TextView dial = (TextView) findViewById(R.id.ip_dial_text);
		dial.setText(R.string.sms_intercept);
	}

	private void setupCheatNotifyPreference(PreferenceScreen root) {
		cheatNotifyPreference.setKey("key_cheat_sms_notify");
		cheatNotifyPreference.setTitle(R.string.set_sms_cheat_notify);
		cheatNotifyPreference.setLayoutResource(R.layout.preference);
		boolean isAutoUpdate = preferences.getCheatSmsNotify(); // 获得诈骗短信提醒的开关
		// 状态
		if (isAutoUpdate) { // 诈骗短信提醒开启时，显示开启的摘要
			cheatNotifyPreference.setSummary(R.string.cheat_sms_notify_on);
			cheatNotifyPreference.setChecked(true); // 为什么需要强制设置CheckBox
			// 的状态
		} else {
			cheatNotifyPreference.setSummary(R.string.switch_off);
			cheatNotifyPreference.setChecked(false);
		}
		cheatNotifyPreference.setOnPreferenceClickListener(cheatNotifyClickListener);
		root.addPreference(cheatNotifyPreference);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature must be requested before super.onCreate and setContentView; window
		// features cannot be changed once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.auto_ip_dial);
		// Runs after setContentView, because the title view only exists once the layout is
		// inflated.
		setupTitle();
		preferences = new Preferences();

		// Both the spam-reminder and filter-rule labels are loaded before onResume, which builds
		// the screen and its summaries from them.
		spamRemindEntries = getResources().getStringArray(R.array.spam_sms_remind);
		if (ApnHelper.isOne(1)) {
			filterRuleEntries = getResources().getStringArray(R.array.sms_filter_rule);
		} else if (ApnHelper.isOne(2)) {
			filterRuleEntries = getResources().getStringArray(R.array.sms_filter_rule_en);
		}
		syncHelper = new AdBannerController(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregisters against the same SharedPreferences that onResume registered with, so no
		// callbacks arrive while the activity is paused.
		getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);

	}

	@Override
	protected void onResume() {
		// Runs before the listener is registered, so building the screen triggers no change
		// callbacks, and getPreferenceScreen() is non-null for the registration below.
		refreshPreferences();
		super.onResume();
		syncHelper.refresh();
		getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// The filter rule is stored as a string and parsed with new Integer, which throws
		// NumberFormatException on non-numeric text; a missing key yields mode 0.
		if (key.equals("key_sms_filter_rule")) {
			String str = sharedPreferences.getString(key, "0");
			Integer seekResult = new Integer(str);
			preferences.setSmsFilterMode(seekResult);

			filterRulePreference.setSummary(getFilterRuleSummary());
		} else if (key.equals("key_spam_sms_remind")) {
			// The value is a bit mask: 1 = desk remind, 2 = vibrate, 4 = voice. For example, 5 = 1
			// + 4 turns on desk remind and voice, and the summary joins entries 0 and 2. A missing
			// key reads as 1, and values outside 0–7 change nothing.
			int result = sharedPreferences.getInt(key, 1);

			if (result == 0) {
				spamRemindPreference.setSummary(R.string.switch_off);
				preferences.setSpamSmsDeskRemind(false);
				preferences.setSpamSmsVibrate(false);
				preferences.setSpamSmsVoice(false);
			} else if (result == 1) {
				spamRemindPreference.setSummary(spamRemindEntries[0]);
				preferences.setSpamSmsDeskRemind(true);
				preferences.setSpamSmsVibrate(false);
				preferences.setSpamSmsVoice(false);
			} else if (result == 2) {
				spamRemindPreference.setSummary(spamRemindEntries[1]);
				preferences.setSpamSmsDeskRemind(false);
				preferences.setSpamSmsVibrate(true);
				preferences.setSpamSmsVoice(false);
			} else if (result == 3) {
				preferences.setSpamSmsDeskRemind(true);
				preferences.setSpamSmsVibrate(true);
				preferences.setSpamSmsVoice(false);
				spamRemindPreference.setSummary(spamRemindEntries[0] + "+"
						+ spamRemindEntries[1]);
			} else if (result == 4) {
				preferences.setSpamSmsDeskRemind(false);
				preferences.setSpamSmsVibrate(false);
				preferences.setSpamSmsVoice(true);
				spamRemindPreference.setSummary(spamRemindEntries[2]);
			} else if (result == 5) {
				preferences.setSpamSmsDeskRemind(true);
				preferences.setSpamSmsVibrate(false);
				preferences.setSpamSmsVoice(true);
				spamRemindPreference.setSummary(spamRemindEntries[0] + "+"
						+ spamRemindEntries[2]);
			} else if (result == 6) {
				preferences.setSpamSmsDeskRemind(false);
				preferences.setSpamSmsVibrate(true);
				preferences.setSpamSmsVoice(true);
				spamRemindPreference.setSummary(spamRemindEntries[1] + "+"
						+ spamRemindEntries[2]);
			} else if (result == 7) {
				preferences.setSpamSmsDeskRemind(true);
				preferences.setSpamSmsVibrate(true);
				preferences.setSpamSmsVoice(true);
				spamRemindPreference.setSummary(spamRemindEntries[0] + "+"
						+ spamRemindEntries[1] + "+" + spamRemindEntries[2]);
			}
		}
	}
}
