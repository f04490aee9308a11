/*
 * Lists the account actions for backup (switching account, creating one and changing the password)
 * and dispatches taps by the row's view id. Creating opens CheckUserName flagged "From Manager",
 * logging in opens Login, and switching asks for confirmation through BackupGuideOkListener.
 * resetBackupSettings clears the stored credentials and backup state. The static guideActive flag
 * and sinaLinked together gate the password change, and the list adapter is rebuilt on every
 * resume.
 */
package com.jallaren.cloud.contact;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jallaren.callcontrol.MyManager;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.common.CommonHelper;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.service.ControlService;

public class ContactBackupNetworkGuide extends Activity implements
        AdapterView.OnItemClickListener {

    /**
     * Static, so one handler is shared by all instances; it is set through setHandler.
     */
    static Handler handler;

    boolean sinaLinked = false;

    private GuideListAdapter listAdapter;

    private ListView guideList;

    private Bundle extras;

    /**
     * Static. onCreate sets it false for "isLogin" 1 and true for 2, and any other value keeps the
     * previous state.
     */
    public static boolean guideActive = false;

    private Preferences preferences;

    /**
     * getInt yields 0 when the extra is absent, which leaves guideActive unchanged.
     */
    private int loginMode = 0;

    final int[] optionLabels = {R.string.text_swtich_backup_account,
            R.string.label_create_backup_account,
            R.string.text_modify_contact_backup_password
    };

    public static void setHandler(Handler handler) {
        ContactBackupNetworkGuide.handler = handler;
    }

    private void showSwitchDialog() {
        showSwitchConfirm();
    }

    private void showSwitchConfirm() {
        new AlertDialog.Builder(this).setTitle(R.string.label_tip).setMessage(R.string.offset_account_tip_content)
                .setPositiveButton(R.string.label_ok, new BackupGuideOkListener(ContactBackupNetworkGuide.this))
                .setNegativeButton(R.string.label_cancel, null).show();
    }

    private void openCreateAccount() {
        // The "From Manager" extra makes CheckUserName open this guide again when it is left; this
        // screen finishes now, so it is recreated there.
        Intent netInfo = new Intent(this, CheckUserName.class);
        netInfo.putExtra("From Manager", true);
        startActivity(netInfo);
        finish();
    }

    private void openLogin() {
        Intent intent = new Intent(this, Login.class);
        intent.putExtra("isFirst", true);
        startActivity(intent);
        finish();
    }

    private void openChangePassword() {
        // Unlike the create and login paths, this screen is not finished, so back returns to it.
        startActivity(new Intent(this, ChangePasswd.class));
    }

    final void resetBackupSettings() {
        SharedPreferences lastdata = this.getSharedPreferences("lastdata",
                MODE_PRIVATE);
        SharedPreferences contact = this.getSharedPreferences("contact",
                MODE_PRIVATE);

        boolean isSinaLinked = contact.getBoolean("sina", false);

        SharedPreferences.Editor editor = contact.edit();

        // Both branches clear user, password and the "sina" flag; the "sina" branch also empties
        // "sinauser" and "sinapwd".
        if (isSinaLinked) {
            editor.putString("sinauser", "");
            editor.putString("sinapwd", "");
            editor.putString("user", "");
            editor.putString("password", "");
            editor.putBoolean("sina", false);
        } else {
            editor.putString("user", "");
            editor.putString("password", "");
            editor.putBoolean("sina", false);
        }

        editor.commit();

        editor = lastdata.edit();

        // Every last-backup summary is reset to the no-user text and the time is emptied, so
        // earlier results no longer show.
        editor.putString("lastContactBackup", getString(R.string.sync_data_no_user_in_server));
        editor.putString("lastContactRestore", getString(R.string.sync_data_no_user_in_server));
        editor.putString("lastSmsBackup", getString(R.string.sync_data_no_user_in_server));
        editor.putString("lastCallBackup", getString(R.string.sync_data_no_user_in_server));
        editor.putString("lastBackupTime", "");

        editor.commit();

        // Sync dates and counters go to zero and the backup style to 15. The scheduled backup
        // alarm is cancelled before next backup days is set to 0.
        preferences.setSmsLastDate(0L);
        preferences.setCallLogLastDate(0L);
        preferences.setBackupStyle(15);
        preferences.setIsHaveTip(false);
        preferences.setContactBackupCount(0);
        preferences.setContactBackupTime("");
        ControlService.cancelBackupAlarm();
        preferences.setNextBackupDays(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.contact_backup_network_guide);

        extras = getIntent().getExtras();
        preferences = new Preferences();
        if (extras != null) {
            loginMode = extras.getInt("isLogin");
        }
        // Read only here; onResume does not read it again.
        sinaLinked = CommonHelper.getPreferenceBoolean(this, "contact",
                "sina");

        // Set the guide active state
        if (loginMode == 1) {
            guideActive = false;
        }
        if (loginMode == 2) {
            guideActive = true;
        }

        listAdapter = new GuideListAdapter(this, this);

        TextView titleName = (TextView)findViewById(R.id.title_3_name);
        titleName.setText(getString(R.string.text_contact_acount));

        guideList = (ListView) findViewById(R.id.contact_backup_network_guide_list);
        guideList.setOnItemClickListener(this);
        guideList.setAdapter(listAdapter);
        guideList.setCacheColorHint(0);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int arg2, long arg3) {
        // Dispatch requires each row's view id to equal the string id of its label; a tap on a row
        // with any other id does nothing.
        switch (view.getId()) {
            case R.string.loginnetqin:
                openLogin();
                break;
            case R.string.label_create_backup_account:
                openCreateAccount();
                break;
            case R.string.text_modify_contact_backup_password:
                // The password change opens only when guideActive is true and the account is not
                // linked through "sina".
                if (guideActive && !sinaLinked) {
                    openChangePassword();
                }
                break;
            case R.string.text_swtich_backup_account:
                showSwitchDialog();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Sets MyManager.exitPending before finishing; the event still reaches super.
            MyManager.exitPending = true;
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first start onResume follows onCreate, so this rebuilds the adapter set there; each
        // later return to the front recreates the rows.
        listAdapter = new GuideListAdapter(this, this);

        TextView titleName = (TextView)findViewById(R.id.title_3_name);
        titleName.setText(getString(R.string.text_contact_acount));

        guideList = (ListView) findViewById(R.id.contact_backup_network_guide_list);
        guideList.setOnItemClickListener(this);
        guideList.setAdapter(listAdapter);
        guideList.setCacheColorHint(0);
    }

}
