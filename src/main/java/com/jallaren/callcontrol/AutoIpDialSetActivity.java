/*
 * When the stored auto-IP-dial mode is 2, the activity opens the mode chooser at once with item 2
 * checked; for any other mode it finishes straight away. It sets no layout, so only dialogs
 * appear. Later steps run through dialog listeners that receive this activity. The package-visible
 * methods open the region, prefix and custom-prefix dialogs and store a mode.
 */
package com.jallaren.callcontrol;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.jallaren.cc.config.Preferences;
import com.jallaren.telnumowner.OwnerDatabase;

import java.util.Vector;

public class AutoIpDialSetActivity extends PreferenceActivity {

    Preferences preferences = null;

    private void showAutoIpDialDialog() {

        new AlertDialog.Builder(this).setTitle(
                R.string.ip_dial).setSingleChoiceItems(
                R.array.auto_ip_dial, 2, new AutoIpDialSetModeListener(this))
                .setOnKeyListener(new AutoIpDialBackListener(this))
                .create().show();

    }

    /**
     * Stores the mode as a decimal string under "auto_ip_dial", the key AutoIPDial reads with
     * Integer.parseInt. commit writes synchronously before returning.
     */
    final void saveAutoIpDialMode(int checkedItem) {
        SharedPreferences prefs = getPreferenceManager().getSharedPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("auto_ip_dial", String
                .valueOf(checkedItem));
        editor.commit();
    }

    /**
     * Lists the same province names as AutoIPDial's region chooser, with nothing preselected. The
     * cancel button and cancellation share the same listener type.
     */
    final void showRegionChooser() {
        Vector provinceNames = OwnerDatabase.getInstance(this).getProvinceNames();
        String[] region = new String[provinceNames.size()];
        for (int i = 0; i < provinceNames.size(); i++) {
            region[i] = (String) provinceNames.get(i);
        }
        new AlertDialog.Builder(this).setTitle(
                R.string.tel_region_belonged).setCancelable(true)
                .setSingleChoiceItems(region, -1,
                        new AutoIpDialPresenter(this)).setNegativeButton(
                        R.string.cancel, new AutoIpDialSetCancelListener(this))
                .setOnCancelListener(new AutoIpDialSetCancelListener(this))
                .setOnKeyListener(new AutoIpDialBackListener(this)).create()
                .show();
    }

    /**
     * Unlike AutoIPDial's version, no item is preselected and there is no cancel button.
     */
    final void showIpPrefixChoiceDialog() {
        new AlertDialog.Builder(this).setTitle(
                R.string.tel_ip_prefix_choose).setSingleChoiceItems(
                R.array.choose_ip_dail_num, -1,
                new AutoIpDialPrefixClickListener(this)).setOnKeyListener(
                new AutoIpDialBackListener(this)).create().show();
    }

    /**
     * Same layout and tip as in AutoIPDial, with listeners of this class instead.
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
                .setPositiveButton(R.string.confirm, new AutoIpPrefixDialogListener(
                                this, v, tvInfo, etIpPrefix))
                .setNegativeButton(R.string.cancel,
                        new AutoIpDialogShowListener(this)).create().show();
    }

    /**
     * Only dialogs are ever shown here, since onCreate calls no setContentView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        preferences = new Preferences();
        if (preferences.getAutoIPDialMode() == 2) {
            showAutoIpDialDialog();
        } else {
            finish();
        }
    }

    /**
     * Returns null for every id, so all dialogs here are built and shown directly.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        return null;
    }
}
