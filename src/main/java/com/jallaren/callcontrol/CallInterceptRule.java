/*
 * Preference screen for call interception that builds six items (scene, reject method, hang-up
 * notice, auto-reply SMS, reply text, cheat-call notice) from the stored Preferences and writes
 * changes back. The whole screen is rebuilt on every onResume, so the item fields point at the
 * items of the current screen. The three checkbox items save on click, while the reject method is
 * saved through the OnSharedPreferenceChangeListener registered in onResume and removed in
 * onPause, which may also show a reminder dialog. dialForwardCode dials a code picked by reject
 * method index and marks forwarding as in progress; onResume clears that mark.
 */
package com.jallaren.callcontrol;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.Window;
import android.widget.TextView;

import com.jallaren.ApnHelper;
import com.jallaren.AppConfig;
import com.jallaren.cc.config.Preferences;
import com.jallaren.mm.AdBannerController;

import java.text.MessageFormat;

public class CallInterceptRule extends PreferenceActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener
{

    private SceneModePreference sceneModePreference;
    CheckBoxPreference hangupNotifyPreference;
    CheckBoxPreference autoReplySmsPreference;
    private SingleChoicePreference rejectMethodPreference;
    private SceneModePreference replySmsPreference;
    CheckBoxPreference cheatCallNotifyPreference;


    /**
     * Labels indexed by reject method value, used for the summary; onCreate loads them from the
     * same array that initRejectMethodPreference sets as the list entries, so index n labels entry
     * n.
     */
    private String[]      rejectMethodLabels;
    Preferences         preferences;
    /**
     * Reject method as shown on screen; under ApnHelper.isOne(2) a stored 4 is shown as 1.
     */
    int           rejectMethod;


    private AdBannerController forwardingManager;



    private Handler gHandler = new CallInterceptHandler(this);

    /**
     * Builds a new screen with six new items each time, and the fields are reassigned to them.
     */
    public void refreshPreferenceScreen()
    {
        setPreferenceScreen(createPreferenceScreen2());

    }

    /* 按拒绝方式拨号设置或取消呼叫转移 */
    final void dialForwardCode(int i) {
        // The flag is set before dialing, even for a protocolVersion outside 1 to 3 that dials
        // nothing; onResume clears it when the activity is back in front.
        preferences.setIsCallForwarding(true);
        Intent intent ;
        // Versions 1 and 2 build the same string. For i of 0 or 4 the code carries no number; any
        // other i appends AppConfig.fallbackPhoneNumbers[i], so i must be a valid index there.
        // Example: i = 2 under version 3 dials "*68" followed by fallbackPhoneNumbers[2].
        switch (AppConfig.protocolVersion) {
            case 1:
                String shortCode1 = null;
                if (i == 0 || i == 4) {
                    shortCode1 = "%23%2367%23";
                } else {
                    shortCode1 = "**67*" + AppConfig.fallbackPhoneNumbers[i]
                                 + "%23";
                }

                // The code goes into a tel: URI and is dialed at once with ACTION_CALL, which
                // needs the call permission.
                intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                                    + shortCode1));
                startActivity(intent);
                break;
            case 2:
                String shortCode2 = null;
                if (i == 0 || i == 4) {
                    shortCode2 = "%23%2367%23";
                } else {

                    shortCode2 = "**67*" + AppConfig.fallbackPhoneNumbers[i]
                                 + "%23";
                }

                intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                                    + shortCode2));
                startActivity(intent);
                break;
            case 3:
                String shortCode = "";
                if (i == 0 || i == 4) {
                    shortCode = "*680";
                } else {
                    shortCode = "*68" + AppConfig.fallbackPhoneNumbers[i];
                }

                intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+ shortCode));
                startActivity(intent);
                break;
        }
    }

    /*
     显示拒绝场景
    */
    private void initSceneModePreference(PreferenceScreen preferenceScreen)
    {
        // Needs sceneModePreference already built and preferences loaded, since the summary reads
        // the stored scene mode.
        sceneModePreference.setLayoutResource(R.layout.preference);
        sceneModePreference.setTitle(R.string.scene);
        sceneModePreference.setSummary(getSceneModeSummary());
        sceneModePreference.setHandler(gHandler);

        preferenceScreen.addPreference(sceneModePreference);
    }

    /*
     重新加入各设置项，enable为false时不显示回复短信设置
    */
    final boolean addPreferences(boolean enable)
    {
        boolean nullOrNot;
        // Returns false and changes nothing until all six items exist, that is before the first
        // screen build; otherwise returns true.
        if (sceneModePreference == null || rejectMethodPreference == null
                || this.hangupNotifyPreference == null
                || autoReplySmsPreference == null
                || replySmsPreference == null
                || cheatCallNotifyPreference == null)
        {
            nullOrNot = false;
        }
        else
        {
            PreferenceScreen ps = getPreferenceScreen();

            // Both branches add the same five items and differ only in whether the reply text item
            // is added or removed, so that item follows the auto-reply switch.
            if (enable) {
                ps.addPreference(sceneModePreference);
                ps.addPreference(rejectMethodPreference);
                ps.addPreference(hangupNotifyPreference);
                ps.addPreference(autoReplySmsPreference);
                ps.addPreference(replySmsPreference);
                ps.addPreference(cheatCallNotifyPreference);
            } else {
                ps.addPreference(sceneModePreference);
                ps.addPreference(rejectMethodPreference);
                ps.addPreference(hangupNotifyPreference);
                ps.addPreference(autoReplySmsPreference);
                ps.removePreference(replySmsPreference);
                ps.addPreference(cheatCallNotifyPreference);
            }
            nullOrNot = true;
        }
        return nullOrNot;
    }

    private PreferenceScreen createPreferenceScreen2()
    {
        PreferenceScreen preferenceScreen = getPreferenceManager()
                                            .createPreferenceScreen(this);

        // Read from storage on every build, so the screen shows the saved value.
        rejectMethod = preferences.getRejectMethod();

        // Under ApnHelper.isOne(2), onSharedPreferenceChanged saves entry 1 as 4, so 4 is mapped
        // back here: a stored 4 shows rejectMethodLabels[1] and preselects value "1".
        if (ApnHelper.isOne(2) && rejectMethod == 4) {
            rejectMethod = 1;
        }
        /*
         * 拒绝场景
        */
        sceneModePreference = new SceneModePreference(this,1);
        initSceneModePreference(preferenceScreen);

        /*
         * 拒绝方式
        */
        rejectMethodPreference = new SingleChoicePreference(this,
                String.valueOf(rejectMethod));
        initRejectMethodPreference(preferenceScreen);

        /*
         挂断电话是否有通知
        */
        hangupNotifyPreference = new CheckBoxPreference(this);
        initHangupNotifyPreference(preferenceScreen);

        /*
         * 给挂断号码发送短信
        */
        autoReplySmsPreference = new CheckBoxPreference(this);
        initAutoReplySmsPreference(preferenceScreen);

        /*  show reply sms item*/
        replySmsPreference = new SceneModePreference(this,2);
        // The reply item is created on every build even when it will be hidden, so addPreferences
        // can put it on the screen later.
        initReplySmsPreference(preferenceScreen);

        /*
         作弊电话是否通知
        */
        cheatCallNotifyPreference = new CheckBoxPreference(this);
        initCheatCallPreference(preferenceScreen);


        return preferenceScreen;
    }


    /**
     * 初始化拒绝方式
     */
    private void initRejectMethodPreference(PreferenceScreen preferenceScreen)
    {
        rejectMethodPreference.setLayoutResource(R.layout.preference);
        rejectMethodPreference.setDialogTitle(R.string.scene_reject_methods);
        // onSharedPreferenceChanged matches this key when a choice is saved.
        rejectMethodPreference.setKey("scene_reject_method_preference");
        rejectMethodPreference.setTitle(R.string.scene_reject_methods);

        // The current method index must lie inside rejectMethodLabels.
        rejectMethodPreference.setSummary(rejectMethodLabels[rejectMethod]);

        // Entries and their values come from paired arrays chosen by the same ApnHelper.isOne test
        // that picks the labels in onCreate.
        if (ApnHelper.isOne(1)) {
            rejectMethodPreference.setEntriesResource(R.array.reject_methods);
            rejectMethodPreference
            .setEntryValuesResource(R.array.reject_methods_value);
        } else if (ApnHelper.isOne(2)) {
            rejectMethodPreference
            .setEntriesResource(R.array.reject_methods_two);
            rejectMethodPreference
            .setEntryValuesResource(R.array.reject_methods_value_two);
        }

        preferenceScreen.addPreference(rejectMethodPreference);

    }


    /** 获取当前场景 */
    private String getSceneModeSummary()
    {
        String[] defaultSceneMode = this.getResources().getStringArray(R.array.default_scene_mode);
        // The stored scene mode indexes default_scene_mode directly, so it must be within that
        // array.
        String currentSceneModelabel = defaultSceneMode[preferences.getSceneMode()];
        String txt;
        // Except under ApnHelper.isOne(2), the label is placed into the current_spam_sms_filter
        // pattern as argument {0}; otherwise the bare label is the summary.
        if (!ApnHelper.isOne(2)) {
            MessageFormat messageFormat = new MessageFormat(
                this.getString(R.string.current_spam_sms_filter));
            txt = messageFormat.format(new Object[]
                                       { currentSceneModelabel });
        }else{
            txt = currentSceneModelabel;
        }

        return txt;
    }

    private Preference.OnPreferenceClickListener hangupNotifyClickListener = new Preference.OnPreferenceClickListener()
    {
        public boolean onPreferenceClick(Preference preference)
        {
            // The on/off state is read from the summary text, not the checkbox. A summary equal to
            // hangup_notify_on means on and any other text means off, so
            // initHangupNotifyPreference must set summaries from these same strings.
            String str = hangupNotifyPreference.getSummary().toString();
            if (str
                .equals(getString(R.string.hangup_notify_on)))
            {
                preferences.setHangupCallNotify(false);
                str = getString(R.string.notify_off);
            }
            else
            {
                preferences.setHangupCallNotify(true);
                str = getString(R.string.hangup_notify_on);
            }
            hangupNotifyPreference.setSummary(str);
            return true;
        }

    };

    /**初始化挂断电话通知*/
    private void initHangupNotifyPreference(PreferenceScreen preferenceScreen)
    {
        hangupNotifyPreference.setLayoutResource(R.layout.preference);
        hangupNotifyPreference.setKey("key_hangup_onoff");
        hangupNotifyPreference.setTitle(R.string.set_hangup_notify);
        hangupNotifyPreference.setLayoutResource(R.layout.preference);

        // Checked state and summary both come from the stored flag, so the click listener, which
        // reads the summary, starts in step with storage.
        if (preferences.getIsHangupCallNotify())
        {
            hangupNotifyPreference.setSummary(R.string.hangup_notify_on);
            hangupNotifyPreference.setChecked(true);
        }
        else
        {
            hangupNotifyPreference.setSummary(R.string.notify_off);
            hangupNotifyPreference.setChecked(false);
        }
        hangupNotifyPreference.setOnPreferenceClickListener(hangupNotifyClickListener);
        preferenceScreen.addPreference(hangupNotifyPreference);
    }

    /**初始化提示*/
    private void showRemindDialog()
    {
        // Shown from onSharedPreferenceChanged after a reject method change. Its only button uses
        // the negative slot with the confirm label.
        AlertDialog.Builder adBuilder = new AlertDialog.Builder(this);
        adBuilder.setTitle(R.string.remind);
        adBuilder.setMessage(R.string.call_forwarding_remind);

        adBuilder.setNegativeButton(R.string.confirm, new CallInterceptDialogOkListener(this));
        adBuilder.create().show();
    }

    /**初始化给挂断号码发短信*/
    private void initAutoReplySmsPreference(PreferenceScreen preferenceScreen)
    {
        autoReplySmsPreference
        .setLayoutResource(R.layout.preference);
        autoReplySmsPreference
        .setTitle(R.string.reject_send_reply_sms);
        autoReplySmsPreference.setKey("key_intercepte_auto_reply_sms");
        // The summary mirrors the stored flag, and the click listener reads that flag as the old
        // state.
        if (preferences.getIsHangupAutoReplySms())
        {
            autoReplySmsPreference.setChecked(true);
            autoReplySmsPreference
            .setSummary(R.string.send_sms_after_hangup_on);
        }
        else
        {
            autoReplySmsPreference.setChecked(false);
            autoReplySmsPreference
            .setSummary(R.string.send_sms_after_hangup_off);
        }
        autoReplySmsPreference.setOnPreferenceClickListener(autoReplyClickListener);
        preferenceScreen.addPreference(autoReplySmsPreference);
    }

    private Preference.OnPreferenceClickListener autoReplyClickListener = new Preference.OnPreferenceClickListener()
    {
        public boolean onPreferenceClick(Preference preference)
        {
            String str = "";
            // The checkbox has already toggled when this runs, so the stored flag tells the old
            // state.
            if (preferences.getIsHangupAutoReplySms())
            {
                preferences.setHangupAutoReplySms(false);
                autoReplySmsPreference
                .setSummary(R.string.send_sms_after_hangup_off);
                // Turning auto-reply off also takes the reply text item off the screen; the other
                // branch puts it back with addPreferences(true).
                addPreferences(false);
            }
            else
            {
                preferences.setHangupAutoReplySms(true);
                str = getString(R.string.auto_reply_summary);
                autoReplySmsPreference.setSummary(str);
                autoReplySmsPreference
                .setSummary(R.string.send_sms_after_hangup_on);
                addPreferences(true);
            }
            return true;
        }
    };

    private void initTitle(){
        // The title view lives in the auto_ip_dial layout, so this must run after setContentView.
        TextView mTextView = (TextView) findViewById(R.id.ip_dial_text);
        mTextView.setText(R.string.call_intercept);
    }

    /**初始化回复短信内容*/
    private void initReplySmsPreference(PreferenceScreen preferenceScreen){
        replySmsPreference.setLayoutResource(R.layout.preference);
        replySmsPreference.setTitle(R.string.reply_sms_setting);
        // Tapping the item opens PrivateSmsReplyList through the attached intent, and the summary
        // shows the stored reply text.
        Intent intent = new Intent(this, PrivateSmsReplyList.class);
        replySmsPreference.setIntent(intent);
        String replyString = preferences.getReplySms();
        replySmsPreference.setSummary(replyString);
        preferenceScreen.addPreference(replySmsPreference);
        // The item is added and then removed while auto-reply is off, so it still exists for
        // addPreferences to re-add.
        if(!preferences.getIsHangupAutoReplySms()){
            preferenceScreen.removePreference(replySmsPreference);
        }
    }

    private void initCheatCallPreference(PreferenceScreen preferenceScreen){
        cheatCallNotifyPreference.setKey("key_cheat_call_notify");
        cheatCallNotifyPreference.setTitle(R.string.set_spam_call_notify);
        cheatCallNotifyPreference.setLayoutResource(R.layout.preference);
        // Checked state and summary follow the stored flag so the click listener's summary test
        // starts correct.
        if (preferences.getIsCheatCallNotify())
        {
            cheatCallNotifyPreference.setSummary(R.string.cheat_call_notify_on);
            cheatCallNotifyPreference.setChecked(true);
        }
        else
        {
            cheatCallNotifyPreference.setSummary(R.string.notify_off);
            cheatCallNotifyPreference.setChecked(false);
        }
        cheatCallNotifyPreference.setOnPreferenceClickListener(cheatClickListener);
        preferenceScreen.addPreference(cheatCallNotifyPreference);
    }

    private Preference.OnPreferenceClickListener cheatClickListener = new Preference.OnPreferenceClickListener()
    {
        public boolean onPreferenceClick(Preference preference)
        {
            {
                // As in the hang-up listener, state comes from the summary: cheat_call_notify_on
                // means on and anything else means off.
                String str = cheatCallNotifyPreference.getSummary().toString();
                if (str
                    .equals(getString(R.string.cheat_call_notify_on)))
                {
                    preferences.setCheatCallNotify(false);

                    str = getString(R.string.notify_off);
                }
                else
                {
                    preferences.setCheatCallNotify(true);
                    str = getString(R.string.cheat_call_notify_on);
                }
                cheatCallNotifyPreference.setSummary(str);
                return true;
            }
        }
    };

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Window features must be requested before content is set, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_ip_dial);

        initTitle();

        // If neither ApnHelper.isOne check holds, rejectMethodLabels stays null.
        if (ApnHelper.isOne(1))
        {
            rejectMethodLabels = getResources().getStringArray(
                                     R.array.reject_methods);
        }
        else if (ApnHelper.isOne(2))
        {
            rejectMethodLabels = getResources().getStringArray(
                                     R.array.reject_methods_two);
        }
        // Both objects are created here, before onResume builds the screen that reads preferences.
        preferences = new Preferences();
        forwardingManager = new AdBannerController(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Pairs with the register call in onResume, so no change events arrive while the activity
        // is paused.
        getPreferenceScreen().getSharedPreferences()
        .unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onResume()
    {
        // The screen is rebuilt before the listener is registered, so the listener is attached to
        // the SharedPreferences of the new screen.
        refreshPreferenceScreen();
        super.onResume();
        // Clears the mark set by dialForwardCode once the activity is in front again.
        if (preferences.getIsCallForwarding())
        {
            preferences.setIsCallForwarding(false);
        }
        getPreferenceScreen().getSharedPreferences()
        .registerOnSharedPreferenceChangeListener(this);

        forwardingManager.refresh();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key)
    {
        // Only the reject method key is handled; every other key, scene_mode included, is ignored.
        if (!key.equals("scene_mode") && key.equals("scene_reject_method_preference"))
        {
            // The list stores its value as a string. A missing value reads as "0", and non-numeric
            // text would throw NumberFormatException.
            int newRejectMethod = new Integer(sharedPreferences.getString(key, "0"));
            this.rejectMethod = newRejectMethod;

            // The old value is read before setRejectMethod overwrites it. Under ApnHelper.isOne(1)
            // the reminder shows unless both old and new are 0 or 4: for example 0 to 4 shows
            // nothing, while 0 to 2 or 3 to 0 shows it.
            int oldRejectMethod = preferences.getRejectMethod();
            if (ApnHelper.isOne(1) && (oldRejectMethod != 0 && oldRejectMethod != 4
                    || newRejectMethod != 0 && newRejectMethod != 4)) {
                showRemindDialog();
            }
            rejectMethodPreference
            .setSummary(rejectMethodLabels[newRejectMethod]);

            preferences.setRejectMethod(newRejectMethod);

            // Under ApnHelper.isOne(2), entry 1 is saved as 4, which createPreferenceScreen2 maps
            // back to 1. The summary above already uses the unmapped index.
            if (ApnHelper.isOne(2) && newRejectMethod == 1)
            {
                preferences.setRejectMethod(4);
            }


        }
    }
}
