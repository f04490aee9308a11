/*
 * Builds the private-space settings screen in code from the values held in Preferences: privacy
 * mode switch, create space, hide space, rename, password change, call and SMS alert way, custom
 * alert words and shake alert. refreshScreen rebuilds the whole screen on every onResume. Row
 * clicks go to listener classes that receive this activity, and they lead to the dialogs built in
 * onCreateDialog. Values that keyed rows save to SharedPreferences return through
 * onSharedPreferenceChanged, which is registered only between onResume and onPause. That method
 * checks or shortens each value, then copies it into Preferences and the row summary.
 */
package com.jallaren.cc.privacy;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallaren.ApnHelper;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.db.ContactDb;
import com.jallaren.cc.db.UserDataManager;

public class PrivacySetActivity extends PreferenceActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    // view list
    private ListView listView;

    /**
     * Holds the stored settings; each rebuild reads it and each change handler writes to it.
     */
    Preferences preferences;

    ContactDb database;

    // view label list
    private CheckBoxPreference privacyModePref;

    /**
     * Plain clickable row with no key, so it saves nothing; its click listener does the work.
     */
    private Preference createSpacePref;

    /**
     * Has no key, so its checked state is not saved by the framework; HidePrivateSpaceListener
     * gets the hide status captured when the row is built.
     */
    CheckBoxPreference hidePrivateSpacePref;

    private EditTextPreference renameSpacePref;

    private Preference passwordModifyPref;

    Preference callAlertPref;

    Preference smsAlertPref;

    /**
     * Built on every rebuild, but placed on screen only when at least one alert way is not 2.
     */
    EditTextPreference alertWordsPref;

    private CheckBoxPreference shakeAlertPref;

    PreferenceCategory alertCategory;

    int pendingLevel;

    /**
     * Set in onCreate and used by the dialog view builders, which run only after that.
     */
    LayoutInflater inflater;

    // 通话弹窗提醒的图标
    public static int[] callAlertIcons = {
            R.drawable.ic_stat_notify_hide_1, R.drawable.ic_stat_notify_hide_2
    };

    // 短信弹窗提醒的图标
    public static int[] smsAlertIcons = {
            R.drawable.ic_stat_notify_hide_1, R.drawable.ic_stat_notify_hide_2
    };

    // 弹窗提醒的选项
    int[] alertLabels = {
            R.string.alert_large, R.string.alert_small, R.string.no_alert
    };

    /**
     * Joins the show_in_notification text, a space and the label for the level. Level 0 gives the
     * alert_large label, 1 gives alert_small and 2 gives no_alert. Any other level gives the
     * prefix and the trailing space only.
     */
    final String alertLevelText(int level) {
        StringBuffer levelText = new StringBuffer(
                getString(R.string.show_in_notification));
        levelText.append(" ");
        if (level == 0) {
            levelText.append(getString(R.string.alert_large));
        } else if (level == 1) {
            levelText.append(getString(R.string.alert_small));
        } else if (level == 2) {
            levelText.append(getString(R.string.no_alert));
        }
        return levelText.toString();
    }

    // generate the confirm dialog
    void showConfirmDialog(int level, String title, String message) {
        // level goes to the VIP listener. The only call here passes 14, with the
        // open-private-space title and its benefit text.
        new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.update_to_member,
                        new VipIntroduceListener(this, level))
                .setNegativeButton(R.string.label_cancel,
                        new ActivityNoOpListener(this)).create().show();
    }

    /**
     * Level 2 hides the icon but keeps its space. Otherwise level indexes the two-entry icon
     * arrays, so only 0 and 1 are valid there. type 1 uses the call icons, and any other type uses
     * the SMS icons.
     */
    void applyAlertIcon(ImageView imageView, int level, int type) {
        if (level == 2) {// 静音
            imageView.setVisibility(View.INVISIBLE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            if (type == 1) {
                imageView.setBackgroundResource(callAlertIcons[level]);
            } else {
                imageView.setBackgroundResource(smsAlertIcons[level]);
            }
        }
    }

    /**
     * Creates a new root each call. The order of addPreference calls sets the order of the rows,
     * with the alert rows grouped under alertCategory.
     */
    private PreferenceScreen buildScreen() {
        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);
        privacyModePref = new CheckBoxPreference(this);
        privacyModePref.setKey("privacy_mode");
        privacyModePref.setTitle(R.string.private_mode_onoff);
        privacyModePref.setLayoutResource(R.layout.preference);
        root.addPreference(privacyModePref);
        // The switch shows the stored filter switch in Preferences, not whatever value the
        // "privacy_mode" key already holds.
        if (preferences.getPrivateSmsFilterSwitch()) {
            privacyModePref.setChecked(true);
            privacyModePref.setSummary(R.string.is_open);
        } else {
            privacyModePref.setChecked(false);
            privacyModePref.setSummary(R.string.is_close);
        }
        createSpacePref = getPreferenceManager().createPreferenceScreen(this);
        createSpacePref.setTitle(R.string.create_new_privacy_space);
        createSpacePref.setSummary(R.string.create_new_privacy_hint);
        createSpacePref.setLayoutResource(R.layout.preference);
        createSpacePref
                .setOnPreferenceClickListener(new CreatePrivateSpaceListener(this));
        root.addPreference(createSpacePref);
        // 1 when the space is hidden, 0 when not. The listener keeps this value, so it is correct
        // only until the next rebuild, which happens on each resume.
        int status;
        hidePrivateSpacePref = new CheckBoxPreference(this);
        hidePrivateSpacePref.setTitle(R.string.vip_hide_privatespace);
        hidePrivateSpacePref.setLayoutResource(R.layout.preference);
        if (preferences.getIsHidePrivateSpace()) {
            status = 1;
            hidePrivateSpacePref.setSummary(R.string.privacy_hide_hint);
            hidePrivateSpacePref.setChecked(true);
        } else {
            status = 0;
            hidePrivateSpacePref.setSummary(R.string.privacy_not_hide_hint);
            hidePrivateSpacePref.setChecked(false);
        }
        hidePrivateSpacePref
                .setOnPreferenceClickListener(new HidePrivateSpaceListener(this,
                        status));
        root.addPreference(hidePrivateSpacePref);
        // Gets this activity twice, once as the context and once as the owning activity, so the
        // preference can call back into it.
        renameSpacePref = new ChangePrivateSpacePreference(this, this);
        renameSpacePref.setKey("change_private_name");
        renameSpacePref.setTitle(R.string.modify_private_space_name);
        renameSpacePref.setLayoutResource(R.layout.preference);
        renameSpacePref.setSummary(preferences.getPrivateSpaceName());
        renameSpacePref.setDialogTitle(R.string.modify_private_space_name);
        // Uses the stored name as the default, so the edit dialog opens with the current name.
        renameSpacePref.setDefaultValue(preferences.getPrivateSpaceName());
        root.addPreference(renameSpacePref);
        passwordModifyPref = getPreferenceManager().createPreferenceScreen(this);
        passwordModifyPref.setTitle(R.string.password_modify);
        passwordModifyPref.setLayoutResource(R.layout.preference);
        passwordModifyPref
                .setOnPreferenceClickListener(new PrivacyPreferenceClickListener(
                        this));
        root.addPreference(passwordModifyPref);
        alertCategory = new PreferenceCategory(this);
        alertCategory.setTitle(R.string.privacy_alert_set);
        alertCategory.setLayoutResource(R.layout.preference_bar);
        root.addPreference(alertCategory);
        callAlertPref = getPreferenceManager().createPreferenceScreen(this);
        callAlertPref.setKey("call_alert");
        callAlertPref.setTitle(R.string.private_call_remind);
        callAlertPref.setLayoutResource(R.layout.preference);
        // Summary text comes from alertLevelText, so both alert rows describe the level in the
        // same way.
        callAlertPref.setSummary(alertLevelText(preferences.getCallAlertWay()));
        callAlertPref
                .setOnPreferenceClickListener(new PrivateSpaceDialogListener(
                        this));
        alertCategory.addPreference(callAlertPref);
        smsAlertPref = getPreferenceManager().createPreferenceScreen(this);
        smsAlertPref.setKey("sms_alert");
        smsAlertPref.setTitle(R.string.new_sms_alert);
        smsAlertPref.setLayoutResource(R.layout.preference);
        smsAlertPref.setSummary(alertLevelText(preferences.getSMSAlertWay()));
        smsAlertPref
                .setOnPreferenceClickListener(new PrivacyDialogOpenListener(
                        this));
        alertCategory.addPreference(smsAlertPref);

        alertWordsPref = new EditTextPreference(this);
        alertWordsPref.setKey("customer_alert_hint");
        alertWordsPref.setLayoutResource(R.layout.preference);
        alertWordsPref.setTitle(R.string.customer_alert_title);
        // A separate preferences file. When it holds the custom alert words, that value wins and
        // is copied into Preferences; otherwise the summary shows the value from Preferences.
        SharedPreferences sp = getSharedPreferences(
                "com.jallaren.mm_preferences", MODE_PRIVATE);
        if (sp.contains("customer_alert_hint")) {
            alertWordsPref.setSummary(sp.getString("customer_alert_hint", ""));
            preferences.setPrivateAlertWords(sp.getString("customer_alert_hint",
                    ""));
        } else {
            alertWordsPref.setSummary(preferences.getPrivateAlertWords());
        }

        alertWordsPref.setDialogTitle(R.string.customer_alert_title);
        alertWordsPref.setDefaultValue(preferences.getPrivateAlertWords());
        // The alert-words row is hidden only when both ways are 2. For example, call 2 and SMS 0
        // still show it.
        if (preferences.getSMSAlertWay() != 2
                || preferences.getCallAlertWay() != 2) {
            alertCategory.addPreference(alertWordsPref);
        }
        shakeAlertPref = new CheckBoxPreference(this);
        shakeAlertPref.setLayoutResource(R.layout.preference);
        shakeAlertPref.setKey("shake_alert");
        shakeAlertPref.setTitle(R.string.private_shake_alert);
        if (preferences.isPrivateShakeAlert()) {
            shakeAlertPref.setSummary(R.string.private_shake_alert_yes);
            shakeAlertPref.setChecked(true);
        } else {
            shakeAlertPref.setSummary(R.string.private_shake_alert_no);
            shakeAlertPref.setChecked(false);
        }
        alertCategory.addPreference(shakeAlertPref);
        return root;
    }

    /**
     * type 1 builds the call-alert list and any other type builds the SMS-alert list.
     * Single-choice mode checks the stored way, so a row position equals an alert level from 0 to
     * 2.
     */
    private View buildAlertListView(int type) {
        View view = inflater.inflate(R.layout.list_only, null);
        ListView list = (ListView)view.findViewById(R.id.list);
        list.setAdapter(new PrivacySetAlertAdapter(this, type));
        list.setOnItemClickListener(new PrivacySetAlertWayListener(this, type));
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        if (type == 1) {
            list.setItemChecked(preferences.getCallAlertWay(), true);
        } else {
            list.setItemChecked(preferences.getSMSAlertWay(), true);
        }
        return view;
    }

    /**
     * Three masked numeric fields for the old password, the new one and its confirmation. The OK
     * listener gets all three inputs to compare and save; cancel goes to its own listener.
     */
    private View buildPasswordView() {
        View view = inflater.inflate(R.layout.alert_dialog_text_entry, null);
        TextView firstText = (TextView)view.findViewById(R.id.first_text);
        EditText firstInput = (EditText)view.findViewById(R.id.first_edit);
        firstInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        firstInput.setTransformationMethod(new PasswordTransformationMethod());
        TextView secondText = (TextView)view.findViewById(R.id.second_text);
        TextView secondRightText = (TextView)view
                .findViewById(R.id.second_right_text);
        secondRightText.setVisibility(View.VISIBLE);
        EditText secondInput = (EditText)view.findViewById(R.id.second_edit);
        secondInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        secondInput.setTransformationMethod(new PasswordTransformationMethod());
        TextView thirdText = (TextView)view.findViewById(R.id.third_text);
        thirdText.setVisibility(View.VISIBLE);
        EditText thirdInput = (EditText)view.findViewById(R.id.third_edit);
        thirdInput.setVisibility(View.VISIBLE);
        thirdInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        thirdInput.setTransformationMethod(new PasswordTransformationMethod());
        firstText.setText(R.string.label_password_org);
        secondText.setText(R.string.password_new);
        secondRightText.setText(R.string.password_number_count);
        thirdText.setText(R.string.text_password_newcfm);
        Button okBut = (Button)view.findViewById(R.id.ok_button);
        okBut.setText(R.string.label_ok);
        Button cancelBut = (Button)view.findViewById(R.id.cancel_button);
        cancelBut.setText(R.string.label_cancel);
        okBut.setOnClickListener(new PrivacySetPasswordConfirmListener(this,
                firstInput, secondInput, thirdInput));
        cancelBut.setOnClickListener(new PrivacySetDialogCancelListener(this));
        return view;
    }

    /**
     * Static, so it outlives this activity instance. onResume shows the success toast once when it
     * is set, then clears it.
     */
    public static boolean passwordChanged = false;

    /**
     * Swaps in a new screen built from current values, dropping the old rows and their listeners.
     */
    public void refreshScreen() {
        setPreferenceScreen(buildScreen());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The screen is not built here; the first build happens in onResume.
        super.onCreate(savedInstanceState);
        preferences = new Preferences();
        database = ContactDb.getInstance();
        inflater = LayoutInflater.from(this);
        listView = getListView();
        listView.setBackgroundResource(R.color.white);
        // A cache color hint of 0 lets the white list background show while scrolling.
        listView.setCacheColorHint(0);
    }

    /**
     * Android creates each dialog once per id and reuses it on later showDialog calls, so these
     * views are built only on the first request. Id 2 confirms hiding the space, 4 changes the
     * password, 5 and 6 choose the call or SMS alert way, and 7 reports a rejected name. Other ids
     * give null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 2:
                return new AlertDialog.Builder(this).setTitle(
                        R.string.vip_hide_privatespace).setMessage(
                        R.string.hide_private_hint).setPositiveButton(
                        R.string.label_ok, new PrivacySetHideConfirmListener(this))
                        .setNegativeButton(R.string.label_cancel,
                                new ActivityCancelListener(this)).create();
            case 4:
                View v = buildPasswordView();
                return new AlertDialog.Builder(this)
                        .setTitle(R.string.new_private_contact).setView(v)
                        .create();
            case 5:
            case 6:
                View alertTypeView;
                if (id == 5) {
                    alertTypeView = buildAlertListView(1);
                    return new AlertDialog.Builder(this).setTitle(
                            R.string.private_call_remind).setView(alertTypeView)
                            .create();
                } else {
                    alertTypeView = buildAlertListView(2);
                    return new AlertDialog.Builder(this).setTitle(
                            R.string.private_sms_remind).setView(alertTypeView)
                            .create();
                }
            case 7:
                return new AlertDialog.Builder(this).setTitle(R.string.label_tip)
                        .setMessage(R.string.rename_hint).setPositiveButton(
                                R.string.label_ok,
                                new PrivacySetEmptyClickListener(this)).create();
            default:
                return null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops change callbacks while the screen is not shown; onResume registers them again.
        getPreferenceScreen().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds before the listener is registered, so preference writes made while the rows are
        // rebuilt do not reach onSharedPreferenceChanged.
        refreshScreen();
        if (passwordChanged) {
            Toast.makeText(this, R.string.password_modify_success,
                    Toast.LENGTH_SHORT).show();
            passwordChanged = false;
        }
        getPreferenceScreen().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);
    }

    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
            String key) {
        if ("privacy_mode".equals(key)) {
            // Logs the filter switch as held in Preferences before this change is applied, that
            // is, its previous state.
            UserDataManager.logEvent(
                    this,
                    721,
                    Integer.valueOf(preferences.getPrivateSmsFilterSwitch() ? 1
                            : 0));
            // Defaults to true when the key is absent.
            boolean privacy = sharedPreferences.getBoolean(key, true);
            // For level 32, turning the mode on is refused: the box is unchecked, userByForWhat is
            // set to 1 and the upgrade dialog opens. Turning it off is saved. Other levels save
            // the new state as chosen.
            if (preferences.getNewUserLevel() == 32) {
                UserDataManager.logEvent(this,
                        1000, Integer
                                .valueOf(0));
                if (privacy) {
                    Preferences.userByForWhat = 1;
                    privacyModePref.setChecked(false);
                    showConfirmDialog(
                            14,
                            getString(R.string.open_private_space),
                            getString(R.string.privacy_space_benifit));
                } else {
                    privacyModePref.setChecked(false);
                    privacyModePref.setSummary(R.string.is_close);
                    preferences.setPrivateSmsFilterSwitch(false);
                }
            } else {
                privacyModePref.setChecked(privacy);
                preferences.setPrivateSmsFilterSwitch(privacy);
                if (privacy) {
                    privacyModePref.setSummary(R.string.is_open);
                } else {
                    privacyModePref.setSummary(R.string.is_close);
                }
            }
        } else if ("change_private_name".equals(key)) {
            // Defaults to the private_space string when the key is absent.
            String name = sharedPreferences.getString(key,
                    getString(R.string.private_space));
            // In this branch a name of 1 to 4 characters is saved; an empty or longer name opens
            // dialog 7 and nothing is saved.
            if (ApnHelper.isOne(1)) {
                if (name.length() > 4 || name.length() < 1) {
                    showDialog(7);
                } else {
                    renameSpacePref.setSummary(name);
                    renameSpacePref.setDefaultValue(name);
                    preferences.setPrivateSpaceName(name);
                }
            } else {
                // Names up to 9 characters are kept. A longer one keeps its first 7 characters
                // plus "...", so a 12-character name is saved as 10 characters.
                if (name.length() > 9) {
                    String temp = name.substring(0, 7).toString();
                    renameSpacePref.setSummary(temp + "...");
                    renameSpacePref.setDefaultValue(temp + "...");
                    preferences.setPrivateSpaceName(temp + "...");
                } else {
                    renameSpacePref.setSummary(name);
                    renameSpacePref.setDefaultValue(name);
                    preferences.setPrivateSpaceName(name);
                }
            }
        } else if ("customer_alert_hint".equals(key)) {
            // Defaults to the customer_alert_content string when the key is absent.
            String alertWords = sharedPreferences.getString(
                    "customer_alert_hint",
                    getString(R.string.customer_alert_content));
            // Text up to 18 characters is kept. Longer text keeps its first 15 characters plus
            // "...", so 20 characters become 18; exactly 18 is saved unchanged.
            if (alertWords.length() > 18) {
                alertWords = alertWords.substring(0, 15);
                alertWordsPref.setSummary(alertWords + "...");
                alertWordsPref.setDefaultValue(alertWords + "...");
                preferences.setPrivateAlertWords(alertWords + "...");
            } else {
                alertWordsPref.setSummary(alertWords);
                alertWordsPref.setDefaultValue(alertWords);
                preferences.setPrivateAlertWords(alertWords);
            }
        } else if ("shake_alert".equals(key)) {
            // Defaults to false. The value is copied into Preferences, and the summary and box are
            // set to match it.
            boolean shake = sharedPreferences.getBoolean("shake_alert", false);
            preferences.setPrivateShakeAlert(shake);
            if (shake) {
                shakeAlertPref.setSummary(R.string.private_shake_alert_yes);
                shakeAlertPref.setChecked(true);
            } else {
                shakeAlertPref.setSummary(R.string.private_shake_alert_no);
                shakeAlertPref.setChecked(false);
            }
        }
    }
}
