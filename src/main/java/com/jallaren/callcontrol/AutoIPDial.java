/*
 * Settings screen for automatic IP dialing. It rebuilds its preference list from stored settings
 * on every resume, and it handles changes through the shared-preferences listener.
 * refreshPreferenceScreen builds the screen and then shows or removes the region, prefix,
 * no-IP-region and info entries for the stored mode. Picking a mode, province or prefix ends up in
 * onSharedPreferenceChanged. That method either saves the value at once or opens a follow-up
 * dialog whose listeners are given this activity. The back key is refused while the stored mode
 * lacks the home city or prefix it needs.
 */
package com.jallaren.callcontrol;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.jallaren.CallLogManager;
import com.jallaren.LogUtil;
import com.jallaren.cc.config.Preferences;
import com.jallaren.telnumowner.OwnerDatabase;

import java.util.Calendar;
import java.util.Vector;

/**
 * Listens only between onResume and onPause, so preference writes made while the screen is paused
 * never reach onSharedPreferenceChanged.
 */
public class AutoIPDial extends PreferenceActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Mode chooser, rebuilt on each refresh. While this, regionPref or ipPrefixPref is still null,
     * updatePreferencesForMode changes nothing and returns false.
     */
    com.jallaren.cc.setting.SingleChoicePreference autoIPDialPref = null;

    SingleChoicePreference regionPref = null;

    private com.jallaren.cc.setting.SingleChoicePreference ipPrefixPref = null;

    SingleChoicePreference noIpRegionPref = null;

    private TextPreference ipPrefixInfoPreference = null;

    /**
     * Mode as stored when the screen was last built. refreshPreferenceScreen uses it to decide
     * which entries stay visible.
     */
    private int autoIPDialMode;

    Preferences preferences = null;

    /**
     * Filled from a resource array in onCreate. Summaries for these codes show the province alone
     * instead of province plus district.
     */
    private String[] specialCityCodes;

    /**
     * Source of the two statistics for the stored prefix that parseIpPrefix copies into the info
     * row.
     */
    private CallLogManager ipPrefixParser;

    /**
     * Mode last picked in the chooser. It can differ from the stored mode, for example after
     * picking mode 0 with no home city, where nothing is saved yet.
     */
    int autoIPDialSelection;

    Context context ;
    
    private int ipPrefixNumber;

    private int ipPrefixLength;

    /**
     * Reloaded from storage on each mode change. buildPreferenceScreen and the city branch of
     * onSharedPreferenceChanged use local variables of the same name instead.
     */
    private String localCityCode;

    /**
     * Replaces the whole screen, so every preference object is created anew. The visibility pass
     * has to come after setPreferenceScreen, because updatePreferencesForMode works on
     * getPreferenceScreen().
     */
    final void refreshPreferenceScreen() {
        setPreferenceScreen(buildPreferenceScreen());
        updatePreferencesForMode(autoIPDialMode);
    }

    /**
     * Used by onKeyDown to explain why back was refused. The dialog has a single confirm button,
     * whose listener receives this activity.
     */
    private void showReminder(String contentInfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.remind);
        builder.setMessage(contentInfo);
        builder.setPositiveButton(R.string.confirm,
                new NoOpDialogListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Mode 0 shows the info row, region, prefix and no-IP region. Mode 1 shows all of these except
     * the region. Mode 2 hides all four. Any other mode leaves the screen as it is but still
     * returns true, while false means the main preferences were not yet built.
     */
    final boolean updatePreferencesForMode(int mode) {
        boolean result = false;
        if (autoIPDialPref != null && regionPref != null
                && ipPrefixPref != null) {
            PreferenceScreen preferenceScreen = getPreferenceScreen();
            switch (mode) {
                case 0:
                    preferenceScreen.addPreference(ipPrefixInfoPreference);
                    preferenceScreen.addPreference(regionPref);
                    preferenceScreen.addPreference(ipPrefixPref);
                    preferenceScreen.addPreference(noIpRegionPref);
                    break;
                case 1:
                    // Only mode 1 sets this on the info row; in the other modes the row keeps the
                    // state it was built with.
                    ipPrefixInfoPreference
                            .setMode(2);
                    preferenceScreen.addPreference(ipPrefixInfoPreference);
                    preferenceScreen.addPreference(ipPrefixPref);
                    preferenceScreen.addPreference(noIpRegionPref);
                    preferenceScreen.removePreference(regionPref);
                    break;
                case 2:
                    preferenceScreen.removePreference(ipPrefixInfoPreference);
                    preferenceScreen.removePreference(ipPrefixPref);
                    preferenceScreen.removePreference(regionPref);
                    preferenceScreen.removePreference(noIpRegionPref);
                    break;
                default:
                    break;
            }
            result = true;
        }
        return result;
    }

    /**
     * Adds every entry in a fixed order: statistics row, mode chooser, prefix chooser, home
     * region, no-IP region. Entries are added regardless of mode; refreshPreferenceScreen then
     * removes the ones the mode hides.
     */
    private PreferenceScreen buildPreferenceScreen() {
        // The prefix and city dialogs store autoIPDialSelection again once they are done.
        autoIPDialSelection = autoIPDialMode = preferences.getAutoIPDialMode();
        PreferenceScreen preferenceScreen = getPreferenceManager()
                .createPreferenceScreen(this);
        ipPrefixInfoPreference = new TextPreference(this);
        // Has to run before the next two lines, since it fills ipPrefixNumber and ipPrefixLength.
        parseIpPrefix();
        ipPrefixInfoPreference.setCount(ipPrefixNumber);
        ipPrefixInfoPreference.setDuration((long)ipPrefixLength);
        ipPrefixInfoPreference.setLayoutResource(R.layout.text_preference);
        preferenceScreen.addPreference(ipPrefixInfoPreference);

        /**
         * auto ip dial mode
         */
        autoIPDialPref = new com.jallaren.cc.setting.SingleChoicePreference(this,
                autoIPDialMode + "");
        autoIPDialPref.setLayoutResource(R.layout.preference);
        autoIPDialPref.setDialog(createAutoIpDialModeDialog());
        // onSharedPreferenceChanged matches this key and reads its value back with
        // Integer.parseInt, so the value is kept as a decimal string such as "1".
        autoIPDialPref.setKey("auto_ip_dial");
        autoIPDialPref.setTitle(R.string.ip_dial);
        // The summary is set only when the stored mode indexes into the auto_ip_dial labels; a
        // value such as -1 leaves it blank.
        if (autoIPDialMode >= 0
                && autoIPDialMode < getResources().getStringArray(
                        R.array.auto_ip_dial).length) {
            if (autoIPDialMode == 2) {
                updatePreferencesForMode(autoIPDialMode);
            }
            autoIPDialPref.setSummary(getResources().getStringArray(
                    R.array.auto_ip_dial)[autoIPDialMode]);
        }
        preferenceScreen.addPreference(autoIPDialPref);

        /**
         * ip prefix choose
         */
        int ipPrefixMode = preferences.getIPPrefixMode();
        ipPrefixPref = new com.jallaren.cc.setting.SingleChoicePreference(this, ipPrefixMode
                + "");
        ipPrefixPref.setLayoutResource(R.layout.preference);
        ipPrefixPref.setDialog(createIpPrefixChoiceDialog());
        ipPrefixPref.setTitle(R.string.tel_ip_prefix_choose);
        ipPrefixPref.setDialogTitle(R.string.tel_ip_prefix_choose);
        ipPrefixPref.setNegativeButtonText(R.string.cancel);
        ipPrefixPref.setKey("ip_prefix_number");
        // Prefix mode 4 shows the stored custom prefix text as its summary. Other in-range modes
        // show the choose_ip_tel_num label at that index, and -1 or any out-of-range value leaves
        // the summary unset.
        if (ipPrefixMode == 4) {
            ipPrefixPref.setSummary(preferences.getIPPrefix());
        } else {
            if (ipPrefixMode >= 0
                    && ipPrefixMode < getResources().getStringArray(
                            R.array.choose_ip_tel_num).length) {
                ipPrefixPref.setSummary(getResources().getStringArray(
                        R.array.choose_ip_tel_num)[ipPrefixMode]);
            }
        }
        preferenceScreen.addPreference(ipPrefixPref);

        /*
         * local region choose
         */
        String province = null;
        String district = null;
        // With no stored code, province stays null. The preference below is then created with the
        // string "null" as its value and gets no summary.
        String localCityCode = preferences.getLocalCityCode();
        if (localCityCode != null) {
            ContentValues values = OwnerDatabase.getInstance(this)
                    .getRegion(localCityCode);
            province = values.getAsString("province");
            district = values.getAsString("district");
        }
        Vector provinceNames = OwnerDatabase
                .getInstance(this).getProvinceNames();
        String[] region = new String[provinceNames.size()];
        for (int i = 0; i < provinceNames.size(); i++) {
            region[i] = (String) provinceNames.get(i);
        }
        regionPref = new SingleChoicePreference(this, province + "");
        regionPref.setLayoutResource(R.layout.preference);
        regionPref.setDialogTitle(R.string.tel_region_belonged);
        regionPref.setTitle(R.string.tel_region_belonged);
        // Special codes show only the province; the others show "province district" joined by a
        // space.
        if (province != null) {
            if (isSpecialCityCode(preferences.getLocalCityCode())) {
                regionPref.setSummary(province);
            } else {
                regionPref.setSummary(province + " " + district);
            }
        }
        // Labels and values are the same province names, so onSharedPreferenceChanged receives a
        // province name for this key and resolves it with getCities.
        regionPref.setEntries(region);
        regionPref.setEntryValues(region);
        regionPref.setKey("tel_region_belonged");
        preferenceScreen.addPreference(regionPref);

        /**
         * no ip dial region choose
         */
        String noIpDialProvince = null;
        String noIpDialCity = null;
        String noIpDialCityCode = preferences.getNoIpDialCityCode();
        if (noIpDialCityCode != null) {
            ContentValues values = OwnerDatabase.getInstance(this)
                    .getRegion(noIpDialCityCode);
            noIpDialProvince = values.getAsString("province");
            noIpDialCity = values.getAsString("district");
        }
        Vector noIpProvinceNames = OwnerDatabase
                .getInstance(this).getProvinceNames();
        // Puts the no_select_region label first, so this list has one entry more than the
        // home-region list, and index 0 is that label.
        noIpProvinceNames.add(0, getResources().getString(
                R.string.no_select_region));
        String[] noIpProvinceArray = new String[noIpProvinceNames.size()];
        for (int i = 0; i < noIpProvinceNames.size(); i++) {
            noIpProvinceArray[i] = (String) noIpProvinceNames.get(i);
        }
        noIpRegionPref = new SingleChoicePreference(this,
                noIpDialProvince + "");
        noIpRegionPref.setLayoutResource(R.layout.preference);
        noIpRegionPref.setDialogTitle(R.string.no_ip_region);
        noIpRegionPref.setTitle(R.string.no_ip_region);
        if (noIpDialProvince != null) {
            if (isSpecialCityCode(noIpDialCityCode)) {
                noIpRegionPref.setSummary(noIpDialProvince);
            } else {
                noIpRegionPref.setSummary(noIpDialProvince + " "
                        + noIpDialCity);
            }
        } else {
            // No stored no-IP code means the summary reports the rule as off.
            noIpRegionPref.setSummary(R.string.no_ip_region_off);
        }
        noIpRegionPref.setEntries(noIpProvinceArray);
        noIpRegionPref.setEntryValues(noIpProvinceArray);
        noIpRegionPref.setKey("no_ip_region");
        preferenceScreen.addPreference(noIpRegionPref);
        return preferenceScreen;
    }

    /**
     * Linear scan with equals on each listed code. A null code never matches, so the method
     * returns false for it.
     */
    private boolean isSpecialCityCode(String code) {
        boolean found = false;
        for (String cityCode : specialCityCodes) {
            if (cityCode.equals(code)) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Opened when prefix choice 4 is picked. The tip starts visible, and the text watcher, confirm
     * listener and cancel listener each receive this activity along with the views they work on.
     */
    final void showCustomIpPrefixDialog() {
        View v = LayoutInflater.from(this).inflate(R.layout.new_ip_prefix, null);
        final TextView tvInfo = (TextView) v
                .findViewById(R.id.ipPrefix_tip);
        tvInfo.setVisibility(View.VISIBLE);
        tvInfo.setText(R.string.custom_ip_prefix_tip);

        final EditText etIpPrefix = (EditText) v
                .findViewById(R.id.nip_et_ipPrefix);
        etIpPrefix.addTextChangedListener(new IpPrefixWatcher(this,
                etIpPrefix, tvInfo, v));
        new AlertDialog.Builder(this).setTitle(
                R.string.edit_ip_prefix).setView(v).setCancelable(true)
                .setPositiveButton(R.string.confirm,new IpPrefixConfirmListener(
                        this, v, tvInfo, etIpPrefix))
                .setNegativeButton(R.string.cancel,
                        new ShowingFlagDialogListener(this)).create().show();
    }

    /**
     * The returned array must have at least two elements. The first becomes the count and the
     * second the length shown in the info row.
     */
    private void parseIpPrefix(){
        int[] stats = ipPrefixParser.getIpDialStats(preferences.getIPPrefix());
        ipPrefixNumber = stats[0];
        ipPrefixLength = stats[1];
    }

    /**
     * Looks the title view up in custom_list, so it must run after setContentView.
     */
    private void initTitle() {
        TextView title = (TextView) findViewById(R.id.title_3_name);
        title.setText(R.string.auto_ip_dial_title);
    }

    /**
     * Acts only while the flag is unset. Once the flag is true, later calls keep the first
     * recorded time.
     */
    final void recordFirstOpen() {
        if (!preferences.getIsIpDialFirstOpen()) {
            LogUtil.debug("save ip dial open first time");
            preferences.setIsIpDialFirstOpen(true);
            preferences.setIpDialFirstOpenTime(Calendar.getInstance()
                    .getTimeInMillis());
        }
    }

    /**
     * Opened when mode 0 is picked with no home city. Nothing is preselected (-1), and item picks,
     * the cancel button, cancellation and key presses each go to their own listener.
     */
    final void showRegionChooser() {
        Vector provinceNames = OwnerDatabase
                .getInstance(AutoIPDial.this).getProvinceNames();
        String[] region = new String[provinceNames.size()];
        for (int i = 0; i < provinceNames.size(); i++) {
            region[i] = (String) provinceNames.get(i);
        }
        new AlertDialog.Builder(AutoIPDial.this).setTitle(
                R.string.tel_region_belonged).setCancelable(true)
                .setSingleChoiceItems(region, -1,
                        new CityPickListener(this)).setNegativeButton(
                        R.string.cancel, new AutoIPDialOkListener(this))
                .setOnCancelListener(new AutoIPDialCancelListener(this))
                .setOnKeyListener(new AutoIpDialRegionKeyListener(this)).create()
                .show();
    }

    /**
     * Preselects the stored prefix mode, so -1 leaves every item unchecked. Items come from
     * choose_ip_dail_num, while summaries elsewhere come from choose_ip_tel_num at the same index.
     */
    final Dialog createIpPrefixChoiceDialog() {
        int prefixChoiceNumber = preferences.getIPPrefixMode();
        return new AlertDialog.Builder(AutoIPDial.this).setTitle(
                R.string.tel_ip_prefix_choose).setSingleChoiceItems(
                R.array.choose_ip_dail_num, prefixChoiceNumber,
                new IPPrefixClickListener(this)).setOnKeyListener(
                new AutoIPDialBackKeyListener(this)).setNegativeButton(
                R.string.cancel, new AutoIPDialDismissListener(this))
                .create();

    }

    /**
     * The checked mode, home city code and prefix mode are read once, when the screen is built.
     * The listeners therefore get the values as of that build, not as of the later click.
     */
    private Dialog createAutoIpDialModeDialog() {
        int checkedItem = preferences.getAutoIPDialMode();
        String localCityCode = preferences.getLocalCityCode();
        int ipPrefixMode = preferences.getIPPrefixMode();
        return new AlertDialog.Builder(AutoIPDial.this).setTitle(
                R.string.ip_dial).setSingleChoiceItems(
                R.array.auto_ip_dial, checkedItem,
                new AutoIPDialModeSelectListener(this, localCityCode,
                        ipPrefixMode)).setOnKeyListener(
                new AutoIPDialKeyListener(this, checkedItem)).setNegativeButton(
                R.string.cancel,
                new AutoIPDialModeClickListener(this, checkedItem)).create();
    }

    /**
     * requestFeature must come before setContentView, or the platform throws. The preference
     * screen is not built here: onResume builds it, after specialCityCodes, ipPrefixParser and
     * preferences have been set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_list);
        initTitle();
        specialCityCodes = getResources().getStringArray(
                R.array.special_city_code);
        ipPrefixParser = new CallLogManager(this);
        preferences = new Preferences();
        context = this;
        getListView().setDivider(context.getResources().getDrawable(R.drawable.list_view_divider));
    }

    /**
     * Back is refused with a reminder when mode 0 has no home city, when mode 0 or 1 has prefix
     * mode -1, or when prefix mode 4 has a null or empty custom prefix. For example, mode 1 with
     * prefix mode 4 and prefix "" shows the prefix-is-null reminder. Returning false without
     * calling super keeps the activity open; other keys, or a null preferences, go straight to
     * super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (KeyEvent.KEYCODE_BACK == keyCode && preferences != null) {
            int autoIpDialMode = preferences.getAutoIPDialMode();
            if (autoIpDialMode == 0
                    && preferences.getLocalCityCode() == null) {
                showReminder(getResources().getString(
                        R.string.choose_local_ip_area));
                return result;
            } else if (autoIpDialMode == 0 || 1 == autoIpDialMode) {
                int iPPrefixNumber = preferences.getIPPrefixMode();
                String customizeIpPrefix = preferences.getIPPrefix();
                if (-1 == iPPrefixNumber) {
                    showReminder(getResources().getString(
                            R.string.choose_ip_phone_prefix));
                    return result;
                }
                if (4 == iPPrefixNumber
                        && (null == customizeIpPrefix || customizeIpPrefix.equals(""))) {
                    showReminder(getResources().getString(
                            R.string.choose_ip_phone_prefix_is_null));
                    return result;
                }
            }
        }
        result = super.onKeyDown(keyCode, event);
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume.
        getPreferenceScreen().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshPreferenceScreen();
        // Has to follow refreshPreferenceScreen, so the listener is attached to the screen just
        // built.
        getPreferenceScreen().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
            String key) {
        // Each key has its own if block, and a key matches at most one of them. Missing values
        // fall back to "0" or "".
        if (key.equals("auto_ip_dial")) {
            autoIPDialSelection = Integer.parseInt(sharedPreferences.getString(
                    key, "0"));
            localCityCode = preferences.getLocalCityCode();
            if (autoIPDialSelection >= 0
                    && autoIPDialSelection < getResources().getStringArray(
                            R.array.auto_ip_dial).length) {
                // Mode 0 needs a home city and a prefix. Without a city the region chooser opens;
                // with a city but prefix mode -1 the prefix list opens; only when both exist is
                // the mode saved and the screen rebuilt. Mode 1 needs only the prefix.
                if (autoIPDialSelection == 0) {
                    recordFirstOpen();
                    if (TextUtils.isEmpty(localCityCode)) {
                        showRegionChooser();
                    } else {
                        if (preferences.getIPPrefixMode() == -1) {
                            createIpPrefixChoiceDialog().show();
                        } else {
                            preferences
                                    .setAutoIPDialMode(autoIPDialSelection);
                            refreshPreferenceScreen();
                        }
                    }
                } else if (autoIPDialSelection == 1) {
                    recordFirstOpen();
                    if (preferences.getIPPrefixMode() == -1) {
                        createIpPrefixChoiceDialog().show();
                    } else {
                        preferences.setAutoIPDialMode(autoIPDialSelection);
                        refreshPreferenceScreen();
                    }
                } else {
                    // Any other valid index is saved and the entries are hidden in place, without
                    // a rebuild, so the chooser summary is updated here directly.
                    preferences.setAutoIPDialMode(autoIPDialSelection);
                    updatePreferencesForMode(autoIPDialSelection);
                    autoIPDialPref
                            .setSummary(getResources().getStringArray(
                                    R.array.auto_ip_dial)[autoIPDialSelection]);
                }
            }
        }

        // choose city
        if (key.equals("tel_region_belonged")) {
            // If getCities returns one city for the province, its code is saved at once. With more
            // cities, a list opens with the stored home code preselected when it is among them,
            // otherwise none (-1).
            String province = sharedPreferences.getString(key, "");
            Vector names = new Vector();
            Vector codes = new Vector();
            OwnerDatabase.getInstance(this).getCities(
                    province, names, codes);
            int size = names.size();
            if (size == 1) {
                regionPref.setSummary(province);
                preferences.setLocalCityCode((String) codes.get(0));
            } else {
                String[] cities = new String[names.size()];
                for (int i = 0; i < names.size(); i++) {
                    cities[i] = (String) names.get(i);
                }
                String localCityCode = preferences.getLocalCityCode();
                int index = -1;
                for (int i = 0; i < codes.size(); i++) {
                    if (((String) codes.get(i)).equals(localCityCode)) {
                        index = i;
                        break;
                    }
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.select_city);
                builder
                        .setSingleChoiceItems(cities, index,
                                new LocalCityChoiceListener(this, province,
                                        cities, codes));
                builder.setNegativeButton(R.string.cancel,
                        new LocalCityProvinceListener(this));
                AlertDialog alert = builder.create();
                alert.show();
            }
        }

        // ip Prefix choose
        if (key.equals("ip_prefix_number")) {
            int ipPrefixChoosedIndex = Integer.parseInt(sharedPreferences
                    .getString(key, "0"));
            // Index 4 only opens the custom prefix dialog and saves nothing here.
            if (ipPrefixChoosedIndex == 4) {
                showCustomIpPrefixDialog();
            } else {
                // The bound comes from choose_ip_dail_num but the label from choose_ip_tel_num, so
                // both arrays need an entry at this index. A preset choice also clears the stored
                // custom prefix to "".
                if (ipPrefixChoosedIndex >= 0
                        && ipPrefixChoosedIndex < getResources()
                                .getStringArray(R.array.choose_ip_dail_num).length) {
                    ipPrefixPref
                            .setSummary(getResources().getStringArray(
                                    R.array.choose_ip_tel_num)[ipPrefixChoosedIndex]);
                    preferences
                            .setIPPrefixMode(ipPrefixChoosedIndex);
                    preferences.setIPPrefix("");
                }
            }
        }

        // no ip dial region choose
        if (key.equals("no_ip_region")) {
            String province = sharedPreferences.getString(key, "");
            Vector names = new Vector();
            Vector codes = new Vector();
            OwnerDatabase.getInstance(this).getCities(
                    province, names, codes);
            int size = names.size();
            // Zero cities turns the rule off and stores "0" as the code; one city is saved
            // directly. With more, the list preselects the stored no-IP code.
            switch (size) {
                case 0:
                    noIpRegionPref.setSummary(R.string.no_ip_region_off);
                    preferences.setNoIpDialCityCode("0");
                    break;
                case 1:
                    noIpRegionPref.setSummary(province);
                    preferences.setNoIpDialCityCode((String) codes.get(0));
                    break;
                default:
                    String[] cities = new String[names.size()];
                    for (int i = 0; i < names.size(); i++) {
                        cities[i] = (String) names.get(i);
                    }
                    // Index stays -1 when the stored no-IP code is not one of this province's
                    // codes, so no city is checked.
                    String noIpCityCode = preferences.getNoIpDialCityCode();
                    int index = -1;
                    for (int i = 0; i < codes.size(); i++) {
                        if (((String) codes.get(i)).equals(noIpCityCode)) {
                            index = i;
                            break;
                        }
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.select_city);
                    builder.setSingleChoiceItems(cities, index,
                            new NoIpDialChoiceListener(this, province, cities, codes));
                    builder.setNegativeButton(R.string.cancel,
                            new ProvinceSaveClickListener(this));
                    AlertDialog alert = builder.create();
                    alert.show();
                    break;
            }
        }
    }
}
