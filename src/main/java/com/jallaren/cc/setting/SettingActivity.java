/*
 * Builds a settings screen in code and keeps it in step with the app's Preferences store.
 * buildPreferenceScreen reuses one root screen and runs a fixed sequence of helpers that create
 * each header and item once and, for switches, copy the stored value into the checkbox and summary
 * on every call. onResume rebuilds the screen before registering for shared-preference changes,
 * which onPause unregisters; onSharedPreferenceChanged copies toggled switches back into the store
 * and rebuilds when shake-to-answer changes. Field listeners open the dialogs built here, such as
 * the sign editor and a shake test dialog whose listeners share shakeDetector.
 */
package com.jallaren.cc.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jallaren.callcontrol.R;
import com.jallaren.callcontrol.StewardReportPage;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.db.UserDataManager;
import com.jallaren.cc.service.CallEndHelper;
import com.jallaren.cc.service.ControlCallback;
import com.jallaren.cc.service.ShakeSensor;
import com.jallaren.mm.AdBannerController;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings screen built from preferences created in code.
 */
public class SettingActivity extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	static boolean sFlag;

	// Cancelled when the activity is paused
	AlertDialog dialog;

	private PreferenceCategory conventionalCategory; // The category of
	// conventional set
	private PreferenceCategory dialCategory; // The category of
	// dial set
	private PreferenceCategory gesturesCategory; // The category of
													// gestures
													// and
	// connected call set

	// keys refer to Preference
	private final String startFromBootKey = "start_from_boot_key";
	private CheckBoxPreference startFromBootPref;

	private final String serviceOnOffKey = "service_on_off_key";
	private CheckBoxPreference serviceOnOffPref;

	private final String ipDialKey = "ip_dial";
	private Preference ipDialPref;

	private final String telRegionKey = "tel_region";
	private Preference telRegionPref;

	private final String smsSignKey = "sms_sign";
	private Preference smsSignPref;

	Preference conversationPref;

	/**
	 * Each checkbox key is also the SharedPreferences key its checked state persists under, and
	 * onSharedPreferenceChanged matches incoming keys against these strings; the start-from-boot
	 * and service keys are not matched there and are handled by click listeners instead.
	 */
	private final String connectVibrateKey = "connect_vibrate_key";
	private CheckBoxPreference connectVibratePref;

	private final String dialShakeKey = "dial_shake";
	private CheckBoxPreference dialShakePref;

	private final String dialSoundKey = "dial_sound";
	private CheckBoxPreference dialSoundPref;

	private final String connectCallKey = "connect_call";
	CheckBoxPreference connectCallPref;

	private final String sensitivityKey = "set_sensitivity";
	/**
	 * Package-visible because ShakeSaveListener rewrites its summary after a save.
	 */
	Preference sensitivityPref;

	private AdBannerController adManager;

	private final int version = 1;

	// For database
	UserDataManager database;

	List pendingItems;

	Handler handler = new SettingMessageHandler(this);

	private PreferenceScreen rootScreen;

	// Preferences
	Preferences settings;

	/**
	 * show the dialog of sign
	 * 
	 * @return sign dialog
	 */
	public static AlertDialog showSignDialog(Context context) {

		return createSignDialog(context, null);

	}

	/**
	 * set sign
	 * 
	 * @param context
	 *            the context
	 * @param caller
	 *            handler
	 * @return AlertDialog
	 */
	public static AlertDialog createSignDialog(Context context, Handler caller) {

		return buildSignDialog(context, caller);

	}

	/**
	 * These listener fields are created with the activity itself, before onCreate runs, and are
	 * attached only when a preference is first built.
	 */
	private Preference.OnPreferenceClickListener startFromBootListener = new AutoRunPreferenceClickListener(
			this);

	/**
	 * Shows a single confirm button, placed in the negative slot; the checkbox is passed along so
	 * AutoRunOffClickListener can act on it.
	 */
	void showStartFromBootWarning(final CheckBoxPreference pref) {
		new AlertDialog.Builder(this)
				.setTitle(R.string.start_from_boot)
				.setMessage(R.string.off_start_from_boot_remaind)
				.setNegativeButton(R.string.confirm,
						new AutoRunOffClickListener(this, pref)).create()
				.show();
	}

	/**
	 * service switch
	 */
	private Preference.OnPreferenceClickListener serviceOnOffListener = new ServiceSwitchClickListener(
			this);

	/**
	 * OnPreferenceClickListener for auto ip dial control
	 */
	private Preference.OnPreferenceClickListener ipDialListener = new AutoIPDialPreferenceClickListener(
			this);

	/**
	 * OnPreferenceClickListener for telephone number region control
	 */
	private Preference.OnPreferenceClickListener telRegionListener = new TelRegionPreferenceClickListener(
			this);

	/**
	 * OnPreferenceClickListener for SMS sign control
	 */
	private Preference.OnPreferenceClickListener smsSignListener = new ShowDialogPreferenceClickListener(
			this);

	/**
	 * OnPreferenceClickListener for the shake sensitivity setting.
	 */
	private Preference.OnPreferenceClickListener sensitivityListener = new ShowSettingDialogPreferenceClickListener(
			this);

	/**
	 * OnPreferenceClickListener for showing conversation choice control
	 */
	private Preference.OnPreferenceClickListener conversationListener = new ActivityPreferenceClickListener(
			this);

	private ControlCallback shakeListener;
	/**
	 * Replaced on each createShakeTestDialog call; the shake dialog's seek, save, revert and
	 * cancel listeners reach it through the activity, which works because they are all attached in
	 * that same method after it is set.
	 */
	ShakeSensor shakeDetector;

	private void ensureConventionalCategory(
			PreferenceScreen preferenceScreenRoot) {
		if (this.conventionalCategory == null) {
			this.conventionalCategory = new PreferenceCategory(this);
			this.conventionalCategory.setLayoutResource(R.layout.sec_pref_category);
			this.conventionalCategory.setTitle(this.getResources().getString(
					R.string.conventional_set));
			preferenceScreenRoot.addPreference(this.conventionalCategory);
		}
	}

	private void ensureDialCategory(PreferenceScreen preferenceScreenRoot) {
		if (this.dialCategory == null) {
			this.dialCategory = new PreferenceCategory(this);
			this.dialCategory.setLayoutResource(R.layout.sec_pref_category);
			this.dialCategory.setTitle(this.getResources().getString(
					R.string.dial_set));
			preferenceScreenRoot.addPreference(this.dialCategory);
		}
	}

	private void ensureGesturesCategory(PreferenceScreen preferenceScreenRoot) {
		if (this.gesturesCategory == null) {
			this.gesturesCategory = new PreferenceCategory(this);
			this.gesturesCategory.setLayoutResource(R.layout.sec_pref_category);
			this.gesturesCategory.setTitle(this.getResources().getString(
					R.string.gestures_connected_call_set));
			preferenceScreenRoot.addPreference(this.gesturesCategory);
		}
	}

	/**
	 * Static so it works from any Context: it builds, but does not show, a dialog with one text
	 * field prefilled from a new Preferences instance. The title reads as setting a sign when none
	 * is saved and as editing one otherwise; Save hands the store, the field and the caller
	 * handler to SignSaveClickListener, and Cancel's listener does nothing, so the dialog's
	 * default button dismissal is its only effect.
	 */
	static AlertDialog buildSignDialog(Context context, final Handler caller) {

		final Preferences signPreferences = new Preferences();
		LinearLayout.LayoutParams signParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout view = new LinearLayout(context);
		view.setLayoutParams(signParams);
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		contentParams.leftMargin = 10;
		contentParams.rightMargin = 10;
		final EditText signEditText = new EditText(context);
		signEditText.setLayoutParams(contentParams);
		// setLines is applied after setMaxLines, so the field is laid out exactly four lines tall.
		signEditText.setMaxLines(70);
		signEditText.setLines(4);
		signEditText.setTextAppearance(context,
				android.R.style.TextAppearance_Medium);
		// Prefill the saved sign and put the cursor at its end
		String sign = signPreferences.getSign();
		if (!TextUtils.isEmpty(sign)) {
			signEditText.setText(sign);
			signEditText.setSelection(signEditText.getText().length());
		}

		signEditText.addTextChangedListener(new MatcherHandler(signEditText));

		view.addView(signEditText);
		return new AlertDialog.Builder(context)
				.setTitle(
						TextUtils.isEmpty(sign) ? R.string.sign_set_title
								: R.string.edit_sign)
				.setView(view)
				.setPositiveButton(R.string.save,
						new SignSaveClickListener(signPreferences, signEditText, caller))
				.setNegativeButton(R.string.cancel, new NoOpClickListener())
				.create();
	}

	private void ensureStartFromBootPref(PreferenceScreen preferenceScreenRoot) {
		if (this.startFromBootPref == null) {
			this.startFromBootPref = new CheckBoxPreference(this);
			this.startFromBootPref.setLayoutResource(R.layout.preference);
			this.startFromBootPref.setKey(startFromBootKey);
			this.startFromBootPref.setTitle(R.string.start_from_boot);
			this.startFromBootPref
					.setOnPreferenceClickListener(startFromBootListener);
			preferenceScreenRoot.addPreference(this.startFromBootPref);

		}
		// Runs on every rebuild, not only on creation, so the checkbox and summary always follow
		// the store's auto-run flag rather than the checkbox's own persisted value.
		if (settings.getIsAutoRun()) {
			startFromBootPref.setChecked(true);
			startFromBootPref.setSummary(R.string.switch_on);
		} else {
			startFromBootPref.setChecked(false);
			startFromBootPref.setSummary(R.string.switch_off);
		}
	}

	private void ensureServiceOnOffPref(PreferenceScreen preferenceScreenRoot) {
			if (this.serviceOnOffPref == null) {
				this.serviceOnOffPref = new CheckBoxPreference(this);
				this.serviceOnOffPref.setLayoutResource(R.layout.preference);
				this.serviceOnOffPref.setKey(serviceOnOffKey);
				this.serviceOnOffPref.setTitle(R.string.service_on_off_title);
				this.serviceOnOffPref.setOnPreferenceClickListener(serviceOnOffListener);
				preferenceScreenRoot.addPreference(this.serviceOnOffPref);
			}
			// Same re-sync as the boot switch, but with the service's own summary strings instead
			// of the generic on/off ones.
			if (settings.getServiceOnOff()) {
				serviceOnOffPref.setSummary(R.string.service_on_off_summary_on);
				serviceOnOffPref.setChecked(true);
			} else {
				serviceOnOffPref.setSummary(R.string.service_on_off_summary_off);
				serviceOnOffPref.setChecked(false);
			}

	}

	/**
	 * ServiceSwitchClickListener re-checks the box before calling this, so turning the service off
	 * is left to ServiceOffClickListener's confirm button; dismissing the warning any other way
	 * leaves the switch checked.
	 */
	void showServiceOffWarning(final CheckBoxPreference pref) {
		new AlertDialog.Builder(this)
				.setTitle(R.string.service_on_off_title)
				.setMessage(R.string.service_off_message)
				.setNegativeButton(R.string.confirm,new ServiceOffClickListener(this, pref))
				.create().show();
	}

	/**
	 * Plain preferences such as this one are configured only when first created; later rebuilds
	 * leave their title, summary and listener as they are, and the click listener decides what
	 * happens.
	 */
	private void ensureIpDialPref(PreferenceScreen preferenceScreenRoot) {
		if (this.ipDialPref == null) {
			this.ipDialPref = new Preference(this);
			this.ipDialPref.setLayoutResource(R.layout.preference);
			this.ipDialPref.setKey(ipDialKey);
			this.ipDialPref.setTitle(R.string.ip_dial1);
			this.ipDialPref.setSummary(R.string.ip_dial_summary);
			this.ipDialPref.setOnPreferenceClickListener(ipDialListener);
			preferenceScreenRoot.addPreference(this.ipDialPref);
		}
	}

	private void ensureTelRegionPref(PreferenceScreen preferenceScreenRoot) {
		if (this.telRegionPref == null) {
			this.telRegionPref = new Preference(this);
			this.telRegionPref.setLayoutResource(R.layout.preference);
			this.telRegionPref.setKey(telRegionKey);
			this.telRegionPref.setTitle(R.string.tel_region);
			this.telRegionPref.setSummary(R.string.tel_number_region_summary);
			this.telRegionPref.setOnPreferenceClickListener(telRegionListener);
			preferenceScreenRoot.addPreference(this.telRegionPref);
		}
	}

	private void ensureSmsSignPref(PreferenceScreen preferenceScreenRoot) {
		if (this.smsSignPref == null) {

			this.smsSignPref = new Preference(this);
			this.smsSignPref.setLayoutResource(R.layout.preference);
			this.smsSignPref.setKey(smsSignKey);
			this.smsSignPref.setTitle(R.string.sign_set_title);
			this.smsSignPref.setSummary(R.string.sign_set_summary);
			this.smsSignPref.setOnPreferenceClickListener(smsSignListener);
			preferenceScreenRoot.addPreference(this.smsSignPref);
		}
	}

	private void ensureConversationPref(PreferenceScreen preferenceScreenRoot) {
		if (this.conversationPref == null) {
			this.conversationPref = new Preference(this);
			this.conversationPref.setLayoutResource(R.layout.preference);
			this.conversationPref.setTitle(R.string.conversation_set_title);
			// Index 1 of what_conversation_show stands for the SMS-only mode and 0 for the other,
			// matching the item preselected in showConversationChoice; the summary is chosen only
			// at creation, so later rebuilds do not refresh it.
			this.conversationPref.setSummary(getResources().getStringArray(
					R.array.what_conversation_show)[settings
					.isOnlyShowSmsAtConversation() ? 1 : 0]);
			this.conversationPref
					.setOnPreferenceClickListener(conversationListener);
			preferenceScreenRoot.addPreference(this.conversationPref);
		}
	}

	private void ensureConnectVibratePref(
			PreferenceScreen preferenceScreenRoot) {
		// No click listener: toggling this checkbox reaches the store only through
		// onSharedPreferenceChanged via its key, and the same holds for the dial shake, dial sound
		// and shake-to-answer switches.
		if (this.connectVibratePref == null) {
			this.connectVibratePref = new CheckBoxPreference(this);
			this.connectVibratePref.setLayoutResource(R.layout.preference);
			this.connectVibratePref.setKey(this.connectVibrateKey);
			this.connectVibratePref
					.setTitle(R.string.outgoing_connect_vibrate_title);
			preferenceScreenRoot.addPreference(this.connectVibratePref);
		}
		if (settings.getOutGoingVirbrate()) {
			connectVibratePref.setChecked(true);
			connectVibratePref.setSummary(R.string.switch_on);
		} else {
			connectVibratePref.setChecked(false);
			connectVibratePref.setSummary(R.string.switch_off);
		}
	}

	private void ensureDialShakePref(PreferenceScreen preferenceScreenRoot) {
		if (this.dialShakePref == null) {
			this.dialShakePref = new CheckBoxPreference(this);
			this.dialShakePref.setLayoutResource(R.layout.preference);
			this.dialShakePref.setKey(this.dialShakeKey);
			this.dialShakePref.setTitle(R.string.set_dial_shake);
			preferenceScreenRoot.addPreference(this.dialShakePref);
		}
		if (settings.getDialShake()) {
			dialShakePref.setChecked(true);
			dialShakePref.setSummary(R.string.switch_on);
		} else {
			dialShakePref.setChecked(false);
			dialShakePref.setSummary(R.string.switch_off);
		}

	}

	private void ensureDialSoundPref(PreferenceScreen preferenceScreenRoot) {
		if (this.dialSoundPref == null) {
			this.dialSoundPref = new CheckBoxPreference(this);
			this.dialSoundPref.setLayoutResource(R.layout.preference);
			this.dialSoundPref.setKey(this.dialSoundKey);
			this.dialSoundPref.setTitle(R.string.set_dial_sound);
			preferenceScreenRoot.addPreference(this.dialSoundPref);
		}
		if (settings.getDialSound()) {
			dialSoundPref.setChecked(true);
			dialSoundPref.setSummary(R.string.switch_on);
		} else {
			dialSoundPref.setChecked(false);
			dialSoundPref.setSummary(R.string.switch_off);
		}

	}

	private void ensureConnectCallPref(PreferenceScreen preferenceScreenRoot) {
		if (this.connectCallPref == null) {
			this.connectCallPref = new CheckBoxPreference(this);
			this.connectCallPref.setLayoutResource(R.layout.preference);
			this.connectCallPref.setKey(this.connectCallKey);
			this.connectCallPref
					.setTitle(R.string.set_shake_to_answer_switch_title);
			preferenceScreenRoot.addPreference(this.connectCallPref);
		}
		if (settings.getShakeConnectCall()) {
			connectCallPref.setChecked(true);
			connectCallPref.setSummary(R.string.switch_on);
		} else {
			connectCallPref.setChecked(false);
			connectCallPref.setSummary(R.string.switch_off);
		}
	}

	private void ensureSensitivityPref(PreferenceScreen preferenceScreenRoot) {
		if (this.sensitivityPref == null) {
			this.sensitivityPref = new Preference(this);
			this.sensitivityPref.setLayoutResource(R.layout.preference);
			this.sensitivityPref.setKey(this.sensitivityKey);
			this.sensitivityPref
					.setTitle(R.string.set_shake_to_answer_set_sensitivity_title);
			// The store keeps an inverted value, shown as (75 - stored) * 2: stored 60 reads 30
			// and stored 75 reads 0. The summary is set only here and in ShakeSaveListener.
			this.sensitivityPref.setSummary(this.getString(
					R.string.set_shake_to_answer_set_sensitivity_summary,
					(75 - this.settings.getShakeSensitivity()) * 2));
			this.sensitivityPref.setOnPreferenceClickListener(sensitivityListener);
		}
		// The item is not added when created, only here: it is on screen while shake-to-answer is
		// on and taken off again when it is off.
		if (settings.getShakeConnectCall()) {
			preferenceScreenRoot.addPreference(this.sensitivityPref);
		} else {
			preferenceScreenRoot.removePreference(this.sensitivityPref);
		}
	}

	/**
	 * Always sets the same root screen, so repeated calls from onResume and
	 * onSharedPreferenceChanged update items in place rather than adding duplicates.
	 */
	final void refreshPreferences() {
		setPreferenceScreen(buildPreferenceScreen());
	}

	/**
	 * Items are added straight to the root after their header, not inside the category, so each
	 * category shows as a header row and the order of these calls alone sets the layout; list
	 * positions such as the one used in onResume depend on it.
	 */
	private PreferenceScreen buildPreferenceScreen() {
		if (this.rootScreen == null) {
			this.rootScreen = this.getPreferenceManager().createPreferenceScreen(this);
		}
		ensureConventionalCategory(this.rootScreen);
		ensureStartFromBootPref(this.rootScreen);
		ensureServiceOnOffPref(this.rootScreen);
		ensureTelRegionPref(this.rootScreen);
		ensureSmsSignPref(this.rootScreen);
		ensureConversationPref(this.rootScreen);
		ensureConnectVibratePref(this.rootScreen);
		ensureDialCategory(this.rootScreen);
		ensureIpDialPref(this.rootScreen);
		ensureDialShakePref(this.rootScreen);
		ensureDialSoundPref(this.rootScreen);
		ensureGesturesCategory(this.rootScreen);
		ensureConnectCallPref(this.rootScreen);
		ensureSensitivityPref(this.rootScreen);
		return this.rootScreen;
	}

	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this stays ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting_list_layout_for_preference);
		TextView title = (TextView) this.findViewById(R.id.setting_title);
		title.setText(R.string.setting_of_more);
		
		// Created here and read by every rebuild, which relies on onCreate running before
		// onResume.
		settings = new Preferences();
		database = UserDataManager.getInstance();

		pendingItems = new ArrayList();
		adManager = new AdBannerController(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume, so switch changes are handled only while the
		// screen is in front.
		this.getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
		if(null != dialog && dialog.isShowing()) {
			dialog.cancel();
		}		
	}

	@Override
	protected void onResume() {
		// Rebuilding happens before the change listener is registered, so syncing checkboxes from
		// the store here cannot call back into onSharedPreferenceChanged.
		this.refreshPreferences();
		if (getIntent().getBooleanExtra(
				StewardReportPage.FROM_STEWARD_REPORT_KEY, false)) {
			// The row index depends on the order in which buildPreferenceScreen adds items,
			// headers included.
			this.getListView().setSelection(3);
		}
		super.onResume();
		if (settings.getIsCallForwarding()) {
			settings.setIsCallForwarding(false);
		}
		this.getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);

		adManager.refresh();
	}

	/**
	 * Builds, without showing, the shake test dialog. It captures the current sensitivity and
	 * shake-to-answer flag, then switches shake-to-answer off in the store for the length of the
	 * test. The seek listener writes new sensitivities into the store live; Save keeps the bar's
	 * value and the captured flag, while the Cancel button and dialog cancellation restore both
	 * captured values. All three closing paths stop shakeDetector, which is replaced on each call.
	 */
	AlertDialog createShakeTestDialog(Context context) {
		final int sensitivity;
		final boolean connectCall;
		final SeekBar seekBar;
		final TextView tipTextView;

		AlertDialog.Builder builder;
		LayoutInflater inflater;
		View layout;
		ImageView gestureImageView;
		TextView indicatorTextView;


		final Preferences preferences = new Preferences();
		sensitivity = preferences.getShakeSensitivity();
		connectCall = preferences.getShakeConnectCall();

		/* Skip shake detect in try dialog */
		preferences.setShakeConnectCall(false);

		/* Inflate layout of try dialog */
		inflater = LayoutInflater.from(context);
		layout = inflater
				.inflate(R.layout.try_shake_dialog_view, null, false);

		gestureImageView = (ImageView) layout
				.findViewById(R.id.try_shake_dialog_gesture_img);
		tipTextView = (TextView) layout
				.findViewById(R.id.try_shake_dialog_message_text);
		tipTextView.setText(this
				.getString(R.string.shake_to_answer_try_dialog_default_message));
		tipTextView.setTextColor(Color.WHITE);

		indicatorTextView = (TextView) layout
				.findViewById(R.id.try_shake_dialog_seek_text);
		indicatorTextView.setText(this.getString(
				R.string.shake_to_answer_try_dialog_sensitivity_indicator,
				(75 - preferences.getShakeSensitivity()) * 2));
		seekBar = (SeekBar) layout.findViewById(R.id.try_shake_dialog_seek);
		// The bar uses the same (75 - stored) * 2 mapping as the summary, so stored 60 puts it at
		// 30; ShakeSeekListener and ShakeSaveListener turn the position back into a stored value.
		seekBar.setProgress(((75 - preferences.getShakeSensitivity()) * 2));
		seekBar.setOnSeekBarChangeListener(new ShakeSeekListener(this,
				tipTextView, indicatorTextView, preferences, seekBar));

		/* Build dialog */
		builder = new AlertDialog.Builder(this);
		builder.setTitle(this
				.getString(R.string.shake_to_answer_try_dialog_title));
		builder.setView(layout);
		builder.setPositiveButton(R.string.save,
				new ShakeSaveListener(this, preferences, seekBar, connectCall))
				.setNegativeButton(R.string.cancel,
						new ShakeRevertListener(this, preferences, sensitivity,
								connectCall));
		// Clicking a button dismisses the dialog without cancelling it, so cancellation needs its
		// own listener that repeats the Cancel button's revert.
		builder.setOnCancelListener(new ShakeCancelListener(this, preferences,
				sensitivity, connectCall));

		Animation anim = AnimationUtils.loadAnimation(context,
				R.anim.try_shake_gesture);
		gestureImageView.setAnimation(anim);
		anim.start();

		// Start to get shake data
		shakeDetector = new ShakeSensor(context);
		// ShakeSeekListener calls startListening each time the user releases the bar.
		shakeListener = new ShakeTestResultListener(this, tipTextView);
		shakeDetector.setShakeListener(shakeListener);
		// End

		return builder.create();
	}

	/**
	 * Shown when the device model is not supported; at that point the checkbox is checked and
	 * persisted but the store's shake-to-answer flag has not been set, and the Yes and No
	 * listeners settle it.
	 */
	private void showCompatibleDialog() {
		new AlertDialog.Builder(this)
				.setTitle(this.getString(R.string.compatible_dialog_title))
				.setMessage(this.getString(R.string.compatible_dialog_message))
				.setPositiveButton(
						this.getString(R.string.compatible_dialog_yes),
						new ShakeConnectOnClickListener(this))
				.setNegativeButton(
						this.getString(R.string.compatible_dialog_no),
						new ShakeConnectOffClickListener(this)).create()
				.show();
	}

	/**
	 * The bell and a 500 ms vibration start together; the end of playback is handed to
	 * PlayerReleaseListener.
	 */
	final void playBellAndVibrate() {
		MediaPlayer mp = MediaPlayer.create(this, R.raw.jallaren_bell);
		mp.setOnCompletionListener(new PlayerReleaseListener(this));
		mp.start();
		Vibrator vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		vib.vibrate(500);
	}

	final void showConversationChoice() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.what_conversation_show_title);
		// Preselects item 1 when only SMS is shown and 0 otherwise, the same index the
		// conversation summary uses; ConversationModeClickListener handles the choice.
		builder.setSingleChoiceItems(R.array.what_conversation_show, settings
				.isOnlyShowSmsAtConversation() ? 1 : 0,
				new ConversationModeClickListener(this));
		Dialog dialog = builder.create();
		dialog.show();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Each block checks one key and copies the checkbox's new state into the store along with
		// its summary; any other key is ignored. Only turning outgoing vibration on shows a toast.
		if (this.connectVibrateKey.equals(key)) {
			if (this.connectVibratePref.isChecked()) {
				settings.setOutGoingVirbrate(true);
				this.connectVibratePref.setSummary(R.string.switch_on);
				Toast.makeText(this, R.string.outgoing_call_vibrate_on,
						Toast.LENGTH_SHORT).show();
			} else {
				settings.setOutGoingVirbrate(false);
				this.connectVibratePref.setSummary(R.string.switch_off);
			}
		}
		// Open / close dial shake switch
		if (this.dialShakeKey.equals(key)) {
			if (this.dialShakePref.isChecked()) {
				settings.setDialShake(true);
				this.dialShakePref.setSummary(R.string.switch_on);
			} else {
				settings.setDialShake(false);
				this.dialShakePref.setSummary(R.string.switch_off);
			}
		}
		// Open / close dial sound switch
		if (this.dialSoundKey.equals(key)) {
			if (this.dialSoundPref.isChecked()) {
				settings.setDialSound(true);
				this.dialSoundPref.setSummary(R.string.switch_on);
			} else {
				settings.setDialSound(false);
				this.dialSoundPref.setSummary(R.string.switch_off);
			}
		}
		// Open / close connect call switch
		if (this.connectCallKey.equals(key)) {
			if (this.connectCallPref.isChecked()) {
				// On an unsupported model neither the store nor the summary changes here, so the
				// checkbox stays checked while the store may still hold off until the
				// compatibility dialog is answered.
				if (!CallEndHelper.isModelSupported(this)) {
					this.showCompatibleDialog();
				} else {
					settings.setShakeConnectCall(true);
					// If shake connect call switch is open, the shake set be
					// available.
					this.connectCallPref.setSummary(R.string.switch_on);
					// The rebuild adds the sensitivity item now that the store says on, and it
					// also re-syncs every switch from the store.
					this.refreshPreferences();
				}
			} else {
				settings.setShakeConnectCall(false);
				this.connectCallPref.setSummary(R.string.switch_off);
				// The rebuild takes the sensitivity item off the screen.
				this.refreshPreferences();
			}
		}

	}
}
