/*
 * A PreferenceActivity for timed interception with five entries: on/off, start time, end time,
 * working days and scene. In onResume the screen is rebuilt in code from values read through
 * Preferences, and the shared-preference listener is registered only between onResume and onPause.
 * Click listeners in other classes open the time picker, the working-day dialog and the scene
 * dialog. timeSetListener is told which time it is setting through setTimeType. Working days are
 * stored as bit flags: weekValues[i] is the bit for weekNames[i].
 */
package com.jallaren.callcontrol;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.Window;
import android.widget.TextView;

import com.jallaren.cc.config.Preferences;

import java.util.Calendar;
import java.util.Vector;

/**
 * this class change the setting from preference
 */
@SuppressWarnings("deprecation")
public class RegularTimeInterception extends PreferenceActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener {
    private CheckBoxPreference onOffPref;
    private Preference startTimePref;
    private Preference endTimePref;
    private Preference onWorkPref;
    private Preference rulePref;

    private final int onOffRequestCode = 88;
    /**
     * The start and end codes are passed to showTimePicker and to timeSetListener to tell the two
     * times apart.
     */
    private final int startTimeRequestCode = 100;
    private final int endTimeRequestCode = 200;
    
    /**
     * These keys go on the Preference objects. onSharedPreferenceChanged compares against
     * keyOnOff.
     */
    private final String keyOnOff = "on_off";
    private final String keyStartTime = "start_time";
    private final String keyEndTime = "end_time";
    private final String keyOnWork = "on_work";
    private final String keyRule = "interception_rule";

    private RegularTimeSetListener timeSetListener;

    /**
     * One bit per day, 1 through 64, aligned by index with weekNames. weekNames must therefore
     * have at least seven entries.
     */
    int[] weekValues;
    private String[] weekNames;
    
    Preferences preferences;
    Context context;
    
    
    /**
     * Handle changed option settings
     */
    Handler handler = new InterceptHandler(this);

    /**
     * convert ms to the HH:mm time format
     * 
     * @param ms the number be convert
     * @return String format
     */
    private String formatTime(long ms) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ms);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Hours and minutes below 10 get a leading zero, so 9:05 becomes "09:05". The Calendar
        // uses the default time zone.
        StringBuffer str = new StringBuffer().append(hour < 10 ? ("0" + hour) : hour).append(":")
                .append(minute < 10 ? ("0" + minute) : minute);
        return str.toString();
    }

    /**
     * refresh preference changed
     */
    final void refreshPreferenceScreen() {
        // A whole new screen is built, so the Preference fields are replaced with new objects on
        // each refresh.
        setPreferenceScreen(createPreferenceScreen4());
    }

    /**
     * show a time set dialog
     * 
     * @param requestCode the type for time
     */
    void showTimePicker(int requestCode) {
        Calendar calendar = Calendar.getInstance();
        // For any other request code the picker opens at the current time.
        long ms = System.currentTimeMillis();
        if (requestCode == startTimeRequestCode) {
            ms = preferences.getRegularInterceptorStartTime();
        } else if (requestCode == endTimeRequestCode) {
            ms = preferences.getRegularInterceptorEndTime();
        }
        calendar.setTimeInMillis(ms);
        // The shared listener must know which time it is setting before the dialog opens. The
        // final true argument selects 24-hour mode.
        this.timeSetListener.setTimeType(requestCode);
        TimePickerDialog timeSetdialog = new TimePickerDialog(this, 
                this.timeSetListener, calendar.get(Calendar.HOUR_OF_DAY), calendar
                .get(Calendar.MINUTE), true);
        timeSetdialog.show();
    }

    /**
     * init the preference
     * 
     * @param onOffPref Preference show is on/off
     * @param root  PreferenceScreen
     */
    private void initOnOffPreference(CheckBoxPreference onOffPref, PreferenceScreen root) {
        onOffPref.setLayoutResource(R.layout.preference);
        onOffPref.setKey(keyOnOff);
        onOffPref.setTitle(R.string.regular_interception_mode);
        // The checkbox state and summary come from Preferences rather than from the
        // CheckBoxPreference's own stored value.
        if (preferences.getRegularInterceptionOnOff()) {
            onOffPref.setSummary(R.string.switch_on);
            onOffPref.setChecked(true);
        } else {
            onOffPref.setSummary(R.string.switch_off);
            onOffPref.setChecked(false);
        }
        root.addPreference(onOffPref);
    }

    /**
     * init start interception time
     * 
     * @param startTimePref Preference to show start time
     * @param root  PreferenceScreen
     */
    private void initStartTimePreference(Preference startTimePref, PreferenceScreen root) {
        startTimePref.setLayoutResource(R.layout.preference);
        startTimePref.setKey(keyStartTime);
        startTimePref.setTitle(R.string.regular_interception_start_time);
        
        startTimePref.setSummary(formatTime(preferences.getRegularInterceptorStartTime()));
        startTimePref.setOnPreferenceClickListener(
                new PreferenceClick100Listener(this));
        root.addPreference(startTimePref);

    }

    /**
     * create a preference screen by options
     * 
     * @return PreferenceScreen 
     */
    private PreferenceScreen createPreferenceScreen4() {
        // The order of the init calls below sets the display order on screen.
        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);
        onOffPref = new CheckBoxPreference(this);
        initOnOffPreference(onOffPref, root);

        startTimePref = new Preference(this);
        initStartTimePreference(startTimePref, root);

        endTimePref = new Preference(this);
        initEndTimePreference(endTimePref, root);

        onWorkPref = new Preference(this);
        initOnWorkPreference(onWorkPref, root);

        rulePref = new Preference(this);
        initRulePreference(rulePref, root);

        return root;
    }

    /**
     * init end time preference screen
     * 
     * @param endTimePref Preference to set end time
     * @param root PreferenceScreen
     */
    private void initEndTimePreference(Preference endTimePref, PreferenceScreen root) {
        endTimePref.setLayoutResource(R.layout.preference);
        endTimePref.setKey(keyEndTime);
        endTimePref.setTitle(R.string.regular_interception_end_time);
        endTimePref.setSummary(formatTime(preferences.getRegularInterceptorEndTime()));
        endTimePref.setOnPreferenceClickListener(
                new PreferenceClick200Listener(this));
        root.addPreference(endTimePref);
    }

    /**
     * to check days of weeks
     * 
     * @return boolean[] for days of weeks
     */
    private boolean[] toCheckedArray(int flags) {
        boolean[] checked = new boolean[weekValues.length];
        for (int i = 0; i < weekValues.length; i++) {
            // A day is checked when its bit is set. For example, flags 5 (1 | 4) check indices 0
            // and 2.
            if ((weekValues[i] & flags) > 0) {
                checked[i] = true;
            } else {
                checked[i] = false;
            }
        }
        return checked;
    }

    /**
     * join days of weeks with string
     * 
     * @param weekDays
     * @return weeks
     */
    private String joinWeekNames(int weekDays) {
        StringBuffer sb = new StringBuffer();
        Vector weeks = new Vector();
        int days = weekValues.length;
        for (int i = 0; i < days; i++) {
            // Only the names of set bits are collected. For example, 3 gives "name0,name1", and 0
            // gives an empty summary.
            if ((weekValues[i] & weekDays) > 0) {
                weeks.add(weekNames[i]);
            }
        }
        int weeksLength = weeks.size();
        for (int i = 0; i < weeksLength; i++) {
            sb.append((String) weeks.get(i));
            // Commas go only between names, never after the last one.
            if (i != weeksLength - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }


    private void initTitle() {
        ((TextView) findViewById(R.id.ip_dial_text)).setText(R.string.interceptor_on_time_title);
    }

    /**
     * init work day preference
     * 
     * @param onWorkPref Preference
     * @param root PreferenceScreen
     */
    private void initOnWorkPreference(Preference onWorkPref, PreferenceScreen root) {
        onWorkPref.setLayoutResource(R.layout.preference);
        onWorkPref.setKey(keyOnWork);
        onWorkPref.setTitle(R.string.regular_interception_on_work);
        onWorkPref.setSummary(joinWeekNames(preferences.getOnWorkSetting()));
        onWorkPref.setOnPreferenceClickListener(
                new RegularTimeInterceptionClickListener(this));
        root.addPreference(onWorkPref);
    }

    private String currentSceneName() {
        int scene = preferences.getRegularInterceptorScene();
        // The stored scene is used directly as an index into the scene-name array, so it must be
        // in that array's range.
        return this.getResources().getStringArray(R.array.regular_interceptor_scene_mode)[scene];

    }

    private Preference.OnPreferenceClickListener ruleClickListener = 
        new RegularTimeClickListener(this);
    
    /**
     * init rules preference
     * 
     * @param rulePref rules Preference
     * @param root PreferenceScreen
     */
    private void initRulePreference(Preference rulePref, PreferenceScreen root) {
        rulePref.setLayoutResource(R.layout.preference);
        rulePref.setKey(keyRule);
        rulePref.setTitle(R.string.scene);
        rulePref.setSummary(currentSceneName());
        rulePref.setOnPreferenceClickListener(ruleClickListener);
        root.addPreference(rulePref);
    }

    /**
     * show the days of weeks can be selected
     */
    final void showOnWorkDialog() {
        // The checkboxes start from the stored flags. Changes are handled by the multi-choice and
        // confirm listeners.
        boolean[] workDays = toCheckedArray(preferences.getOnWorkSetting());
        DialogInterface.OnMultiChoiceClickListener multiChoiceListener = 
            new InterceptionMultiChoiceListener(this);

        DialogInterface.OnClickListener positiveDialogListener = 
            new InterceptionSettingsDialogListener(this);

        DialogInterface.OnClickListener negativeDialogListener = new CloseDialogListener(this);

        new AlertDialog.Builder(this).setTitle(R.string.regular_interception_on_work)
                .setMultiChoiceItems(
                 R.array.regular_interception_on_work, workDays, multiChoiceListener).setPositiveButton(
                        R.string.confirm, positiveDialogListener).setNegativeButton(
                        R.string.cancel, negativeDialogListener).create().show();
    }
    

    /**
     * create the scene choice dialog using SceneModeAdapter
     */
    
    final AlertDialog createSceneDialog(){
        // The stored scene index is pre-selected in the list.
        int checkedItem = preferences.getRegularInterceptorScene();

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        DialogInterface.OnClickListener selectListener = 
            new SceneSelectListener(this);
        DialogInterface.OnClickListener cancelListener = new DismissListener(this);

        // this and context refer to the same Activity, because onCreate sets context = this.
        return dialogBuilder.setTitle(R.string.scene).setSingleChoiceItems(
                new SceneModeAdapter(this, context), checkedItem,
                selectListener).setNegativeButton(R.string.cancel, cancelListener)
                .create();
    }

    /**
     * init for current active and add time picker listeners
     * 
     * @param savedInstanceState save instance data
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        weekValues = new int[] {
            1, 2, 4, 8, 16, 32, 64
        };
        weekNames = getResources().getStringArray(R.array.regular_interception_on_work);
        context = this;
        setContentView(R.layout.auto_ip_dial);
        initTitle();
        
        preferences = new Preferences();
        
        // This must exist before any start-time or end-time click reaches showTimePicker.
        timeSetListener = new RegularTimeSetListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistered here to match the registration in onResume, so changes are only handled
        // while the screen is in front.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(
                this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen must be set before getPreferenceScreen is used on the next line.
        refreshPreferenceScreen();
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the on/off key is handled. It copies the checkbox state into Preferences and
        // updates the summary, and all other keys are ignored.
        if (key.equals(keyOnOff)) {
            if (onOffPref.isChecked()) {
                preferences.setRegularInterceptionOnOff(true);
                onOffPref.setSummary(R.string.switch_on);
            } else {
                preferences.setRegularInterceptionOnOff(false);
                onOffPref.setSummary(R.string.switch_off);
            }
        }
    }
}
