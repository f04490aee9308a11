/*
 * Lets the user change the account password. Four fields are watched so that the OK button is
 * enabled only when all of them are filled and every password has a valid length.
 * submitPasswordChange then checks the new password against its confirmation, puts the user name
 * and SHA-1 hashes of both passwords into accountParams, shows a progress dialog and starts a
 * ChangePasswdRequestRunnable on a new thread. notifyResult takes a result code and hands it to a
 * runnable on the UI handler. Dialog id 6 yields the try-later dialog, and showMessageDialog
 * builds a prompt that cannot be cancelled.
 */
package com.jallaren.cloud.contact;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jallaren.Sha1;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.common.CommonHelper;
import com.jallaren.cc.common.ProgDlgActivity;
import com.jallaren.cc.net.NetworkRequestManager;
import com.jallaren.cc.net.account.LoggedXmlReader;

public class ChangePasswd extends ProgDlgActivity implements TextWatcher {

    private Button okButton;

    private EditText userField;

    private EditText oldPasswordField;

    private EditText newPasswordField;

    private EditText confirmPasswordField;

    /**
     * User name prefilled into the user field. It is loaded from the "contact" preferences only
     * when the "sina" flag there is false; otherwise it stays null and the field starts empty.
     */
    private String savedUser;

    NetworkRequestManager netClient;

    LoggedXmlReader accountParams;

    AlertDialog errorDialog;

    AlertDialog messageDialog;

    boolean hasAccount = false;

    /**
     * Matches the case in onCreateDialog that builds the try-later dialog.
     */
    int dialogId = 6;

    /**
     * Set by submitPasswordChange from the new-password field before the match check, so it holds
     * the last typed value even when the confirmation did not match.
     */
    String newPassword = null;

    final void submitPasswordChange() {
        String username = userField.getText().toString();
        String oldPassword = oldPasswordField.getText().toString();
        newPassword = newPasswordField.getText().toString();
        String confirmPassword = confirmPasswordField.getText().toString();

        // compareTo returns 0 only for identical strings, so any difference, including letter
        // case, counts as a mismatch. Only the confirmation field is cleared, and nothing is sent.
        if (newPassword.compareTo(confirmPassword) != 0) {
            CommonHelper.showMessageDialog(this,
                    this.getString(R.string.text_antilost_setpassword_diff),
                    R.string.label_tip, errorDialog);
            confirmPasswordField.setText("");
        } else {
            accountParams.values.put("Username", username);
            // Both passwords go out as SHA-1 hex digests while the user name stays plain. All
            // three values are stored before the worker thread is started.
            accountParams.values.put("Password", Sha1.sha1Hex(oldPassword));
            accountParams.values.put("NewPassword", Sha1.sha1Hex(newPassword));

            lastMessage = (String) this.getText(R.string.text_connecting);
            progressDialog = CommonHelper.createProgressDialog(this, lastMessage, handler);

            // The progress dialog is created first, then message 41 is sent to the handler, and
            // only after that does the request thread begin.
            CommonHelper.sendMessageWhat(handler, 41);

            new Thread(new ChangePasswdRequestRunnable(this)).start();
        }
    }

    Handler handler2 = new ChangePasswdHandler(this);

    void notifyResult(final int resultCode) {
        CommonHelper.sendMessageWhat(handler, 44);

        // The result runnable is posted to the same handler after message 44 is sent, so it runs
        // on that handler's thread rather than on the caller's.
        handler.post(new ChangePasswdResultRunnable(this, resultCode));
    }

    private Dialog createTryLaterDialog() {
        return new AlertDialog.Builder(this).setTitle(R.string.vip_net_try_later_title).setMessage(
                R.string.vip_net_try_later_text).setCancelable(false).setPositiveButton(
                R.string.vip_net_try_later_button, new ChangePasswdDialogListener(this)).create();
    }

    protected void showMessageDialog(String message) {
        messageDialog = new AlertDialog.Builder(this).setTitle(R.string.prompt).setMessage(message)
                .setCancelable(false).setPositiveButton(R.string.vip_net_try_later_button,
                        new ChangePasswdDismissListener(this)).create();

        messageDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, which is why this comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        netClient = NetworkRequestManager.getInstance(this);
        this.accountParams = new LoggedXmlReader(new ContentValues());

        hasAccount = true;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_account_change);

        TextView titleName = (TextView)findViewById(R.id.title_3_name);
        titleName.setText(getString(R.string.contact_backup_user_passwordswitch));

        userField = (EditText) findViewById(R.id.contact_account_change_user);
        oldPasswordField = (EditText) findViewById(R.id.contact_account_change_pwdorg);
        newPasswordField = (EditText) findViewById(R.id.contact_account_change_pwdnew);
        confirmPasswordField = (EditText) findViewById(R.id.contact_account_change_pwdcfm);
        okButton = (Button) findViewById(R.id.contact_account_change_ok);

        // All four fields share this activity as their watcher, so any edit re-runs the enable
        // check in onTextChanged.
        userField.addTextChangedListener(this);
        oldPasswordField.addTextChangedListener(this);
        newPasswordField.addTextChangedListener(this);
        confirmPasswordField.addTextChangedListener(this);

        if (!CommonHelper.getPreferenceBoolean(this, "contact", "sina")) {
            savedUser = CommonHelper.getPreferenceString(this, "contact", "user");
        }

        userField.setText(savedUser);
        okButton.setOnClickListener(new ChangePasswdClickListener(this));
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
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String mUserName = userField.getText().toString();
        String mOldPassword = oldPasswordField.getText().toString();
        String mNewPassword = newPasswordField.getText().toString();
        String mConPassword = confirmPasswordField.getText().toString();

        // Example: user "a", old "secret1", new "abc" and confirm "abc" leave OK disabled because
        // "abc" has only 3 characters. The user name only needs to be non-empty.
        if (!TextUtils.isEmpty(mUserName) && !TextUtils.isEmpty(mOldPassword)
                && !TextUtils.isEmpty(mNewPassword) && !TextUtils.isEmpty(mConPassword)) {
            // All fields filled in; every password must be 6 to 16 characters long
            if (mOldPassword.length() >= 6 && mOldPassword.length() <= 16
                    && mNewPassword.length() >= 6 && mNewPassword.length() <= 16
                    && mConPassword.length() >= 6 && mConPassword.length() <= 16) {
                okButton.setEnabled(true);
            } else {
                okButton.setEnabled(false);
            }
        } else {
            okButton.setEnabled(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Dismissal is guarded because errorDialog may still be null here.
        if (errorDialog != null) {
            errorDialog.dismiss();
        }
    }
}
