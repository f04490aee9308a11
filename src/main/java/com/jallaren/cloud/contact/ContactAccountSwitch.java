/*
 * Logs in to a backup account, optionally replacing the one already stored. checkAccountState
 * decides whether a confirm dialog must come before submitLogin. submitLogin puts the user name
 * and SHA-1 password hash into accountParams, shows a progress dialog and starts a LoginRunnable
 * thread. notifyResult takes a result code and hands it to a LoginResultHandler on the UI handler.
 * A separate path runs through onActivityResult, which saves the returned credentials into the
 * "contact" preferences, marks them as "sina", sets result 4 and finishes.
 */
package com.jallaren.cloud.contact;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jallaren.Sha1;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.common.CommonHelper;
import com.jallaren.cc.common.ProgDlgActivity;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.net.NetworkRequestManager;
import com.jallaren.cc.net.account.LoggedXmlReader;

public class ContactAccountSwitch extends ProgDlgActivity {

    EditText userField;

    EditText passwordField;

    CheckBox rememberCheck;

    private Button cancelButton;

    NetworkRequestManager netClient;

    LoggedXmlReader accountParams;

    /**
     * Read in onCreate. checkAccountState reads the preference again into a local of the same
     * name, so this field is not used there.
     */
    String savedUser;

    private TextView findLink;
    private TextView buildLink;
    private TextView microblogLink;

    Preferences preferences;

    AlertDialog messageDialog;

    Button loginButton;

    /**
     * True between onResume and onPause; onCreate sets it as well.
     */
    boolean resumed = false;

    long pendingId = -1;

    /**
     * Static flag that must be true for onActivityResult to accept a result; the first matching
     * result clears it.
     */
    public static boolean awaitingLogin = false;

    /**
     * Filled from the user field by submitLogin.
     */
    String username = null;

    String password = null;

    /**
     * Refreshed from the "sina" preference each time checkAccountState runs.
     */
    boolean sinaLinked;

    AlertDialog waitDialog;

    int retryLimit = 6;

    final void checkAccountState() {
        String savedUser = this.getSharedPreferences("contact", MODE_PRIVATE).getString("user", "");
        sinaLinked = CommonHelper.getPreferenceBoolean(this, "contact", "sina");

        if (!sinaLinked) {
            if (!savedUser.equals(username) && !TextUtils.isEmpty(savedUser)) {
                showSwitchConfirm();
            } else {
                submitLogin();
            }
        } else {
            showSwitchConfirm();
        }
    }

    void notifyResult(final int resultCode) {
        CommonHelper.sendMessageWhat(handler, 44);

        // Posted to the same handler after message 44 is sent, so the result is handled on that
        // handler's thread.
        handler.post(new LoginResultHandler(this, resultCode));
    }

    Handler handler4 = new ContactAccountSwitchHandler(this);

    private void showSwitchConfirm() {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle(R.string.label_tip);
        b.setMessage(R.string.sms_calllog_record);
        // Only the positive button has a listener; cancel just closes the dialog.
        b.setPositiveButton(android.R.string.yes, new AccountSwitchDialogListener(this));
        b.setNegativeButton(android.R.string.cancel, null);
        b.show();
    }

    final void submitLogin() {
        username = userField.getText().toString();
        password = passwordField.getText().toString();
        lastMessage = (String) ContactAccountSwitch.this.getText(R.string.text_connecting);
        progressDialog = CommonHelper
                .createProgressDialog(this, lastMessage, handler);

        // Message 41 goes out before the request values are put, and the thread starts only after
        // both values are in place.
        CommonHelper.sendMessageWhat(handler, 41);

        accountParams.values.put("Username", username);
        accountParams.values.put("Password", Sha1
                .sha1Hex(password));

        new Thread(new LoginRunnable(this)).start();

    }

    private Dialog createTryLaterDialog() {
        return new AlertDialog.Builder(this).setTitle(R.string.vip_net_try_later_title)
                .setMessage(R.string.vip_net_try_later_text).setCancelable(false)
                .setPositiveButton(R.string.vip_net_try_later_button,
                        new AccountSwitchTryLaterListener(this)).create();
    }

    protected void showMessageDialog(String message) {
        messageDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.prompt)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.vip_net_try_later_button,
                        new DismissDialogClickListener(this)).create();

        messageDialog.show();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // All three conditions must hold. The flag is reset before the null check, so a result
        // without data still clears it and changes nothing else.
        if (requestCode == 0 && resultCode == 0 && awaitingLogin) {
            awaitingLogin = false;
            if (data == null) {
                return;
            }

            String NqName = data.getStringExtra("NqName");
            String Password = data.getStringExtra("Password");
            String sinaName = data.getStringExtra("sinaName");
            String sinapassword = data.getStringExtra("sinaPassword");

            SharedPreferences sharedPreferences = getSharedPreferences(
                    "contact", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // The remember choice is written with commit before any of the credentials are saved.
            editor.putBoolean("remember", rememberCheck.isChecked());
            editor.commit();

            // The password is stored as it was received in the extras; it is not hashed here.
            CommonHelper.savePreferenceString(this,
                    "contact", "user", NqName);
            CommonHelper.savePreferenceString(this,
                    "contact", "password", Password);
            CommonHelper.savePreferenceBoolean(this,
                    "contact", "sina", true);
            CommonHelper.savePreferenceString(this, "contact",
                    "sinauser", sinaName);
            CommonHelper.savePreferenceString(this, "contact",
                    "sinapwd", sinapassword);
            // needReload and result code 4 are both set before finishing, so the caller sees them
            // when this activity ends.
            ContactSyncInterface.needReload = true;
            setResult(4, new Intent());
            finish();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.contact_account_login);

        TextView titleName = (TextView)findViewById(R.id.title_3_name);
        titleName.setText(getString(R.string.loginnetqin));

        resumed = true;

        netClient = NetworkRequestManager.getInstance(this);

        savedUser = this.getSharedPreferences("contact", MODE_PRIVATE).getString("user", "");

        this.accountParams = new LoggedXmlReader(new ContentValues());
        userField = (EditText) findViewById(R.id.contact_account_login_user);
        passwordField = (EditText) findViewById(R.id.contact_account_login_pwd);
        rememberCheck = (CheckBox) findViewById(R.id.contact_account_login_check);
        // Remember starts checked, so "remember" is stored as true unless the user unticks it.
        rememberCheck.setChecked(true);
        preferences = new Preferences();


        this.findLink = (TextView) findViewById(R.id.contact_account_login_find);
        this.findLink.setOnClickListener(new CopyTextClickListener(this));

        this.buildLink = (TextView) findViewById(R.id.contact_account_build);
        this.buildLink.setOnClickListener(new CheckUserNameClickListener(this));

        loginButton = (Button)findViewById(R.id.contact_account_login_ok);
        loginButton.setOnClickListener(new AccountSwitchClickListener(this));           //登入按钮

        cancelButton = (Button) findViewById(R.id.contact_account_login_cancel);
        cancelButton.setOnClickListener(new NetworkGuideClickListener(this));

        microblogLink = (TextView) findViewById(R.id.contact_account_login_Microbloging);
        microblogLink.setOnClickListener(new MicroblogLoginClickListener(this));

        userField.addTextChangedListener(new AccountTextWatcher(this));
        passwordField.addTextChangedListener(new CredentialsTextWatcher(this));

        String user = userField.getText().toString();
        String pwd = passwordField.getText().toString();

        // The disabled state uses a grey colour rather than a drawable; both fields also have
        // watchers attached for later edits.
        if (!TextUtils.isEmpty(user) && !TextUtils.isEmpty(pwd)) {
            loginButton.setEnabled(true);
            loginButton.setBackgroundResource(R.drawable.talk_call_selector);
        } else {
            loginButton.setEnabled(false);
            loginButton.setBackgroundColor(getResources().getColor(R.color.grey));
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 6:
                dialog = createTryLaterDialog();
                break;
            default:
                break;
        }

        return dialog;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes and opens ContactBackupNetworkGuide, then still passes the event to
        // super.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
            Intent intent = new Intent(this, ContactBackupNetworkGuide.class);
            startActivity(intent);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
        // Hides the keyboard through the password field's window token, which belongs to the same
        // window as the user field.
        InputMethodManager inputMgr = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMgr.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);

        // waitDialog is dismissed only when it has been set.
        if (waitDialog != null)
            waitDialog.dismiss();
    }

    @Override
    protected void onResume() {
        resumed = true;
        super.onResume();
    }
}
