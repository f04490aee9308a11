/*
 * Asks for the account user name to check, prefilled from the starting intent or from the first
 * device account that looks like an e-mail address. The Next button is enabled only while the
 * field holds text, a rule applied in onCreate and in both text-change callbacks. submitUserName
 * trims the entry and passes it to the inherited checkUsername. Leaving through
 * createTryLaterDialog or the back key opens one of the two network guide screens, chosen by the
 * fromAccount and fromManager flags read from the intent.
 */
package com.jallaren.cloud.contact;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jallaren.ApnHelper;
import com.jallaren.LogUtil;
import com.jallaren.callcontrol.R;

public class CheckUserName extends ContactNetworkUEParent implements TextWatcher {
    private EditText userNameField;

    private Button nextButton;

    /**
     * Static, so it outlives this instance. It is set only when the intent carries
     * "back_to_network_guide" and is cleared after createTryLaterDialog uses it.
     */
    private static boolean backFromGuide = false;

    private boolean fromAccount = false;

    /**
     * Each flag that is set starts its own guide screen, so more than one screen can be launched,
     * and the activity then always finishes. Example: with backFromGuide and fromAccount both
     * true, ContactNetworkGuide is started twice.
     */
    final void createTryLaterDialog() {
        if (backFromGuide) {
            Intent intent = new Intent(this, ContactNetworkGuide.class);
            startActivity(intent);
            backFromGuide = false;
        }

        if (fromAccount) {
            Intent intent = new Intent(this, ContactNetworkGuide.class);
            startActivity(intent);
        }

        if (fromManager) {
            Intent intent = new Intent(this, ContactBackupNetworkGuide.class);
            startActivity(intent);
        }
        finish();
    }

    final void submitUserName() {
        // Surrounding spaces are trimmed before the check, whereas onTextChanged treats a field
        // holding only spaces as filled.
        String username = userNameField.getText().toString().trim();
        checkUsername(this, username);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.contact_network_user);

        TextView titleName = (TextView)findViewById(R.id.title_3_name);
        titleName.setText(getString(R.string.contact_backup_checkuser));

        Intent intent = getIntent();
        fromAccount = intent.getBooleanExtra("isAccount", false);
        // fromManager is the inherited flag; ContactBackupNetworkGuide sets "From Manager" when it
        // opens this screen.
        fromManager = intent.getBooleanExtra("From Manager", false);
        LogUtil.debug("isAccount" + "=" + fromAccount);
        LogUtil.debug("fromManager" + "=" + fromManager);
        // Without the extra, the static value from an earlier visit is left as it was.
        if (intent.hasExtra("back_to_network_guide")) {
            backFromGuide = intent.getBooleanExtra("back_to_network_guide", false);
        }
        String username = intent.getStringExtra("username");

        userNameField = (EditText) findViewById(R.id.contact_network_user_name);
        // The watcher is attached before any setText below, so prefilling the field also runs
        // onTextChanged.
        userNameField.addTextChangedListener(this);

        Button backButton = (Button) findViewById(R.id.contact_network_user_back);
        backButton.setOnClickListener(new CheckUserNameNextListener(this));

        nextButton = (Button) findViewById(R.id.contact_network_user_next);
        nextButton.setOnClickListener(new CheckUserNameBackListener(this));

        // A name handed back in the intent (from CreateAccount or ContactNetworkUsrEx) is kept;
        // otherwise the first mail account of the phone is offered.
        if (TextUtils.isEmpty(username)) {
            AccountManager am = AccountManager.get(this);
            Account[] accounts = am.getAccounts();
            for (Account ac : accounts) {
                // The name is trimmed only for the e-mail test; the untrimmed name is what gets
                // filled in.
                String acname = ac.name.trim();

                // check the first mail address
                if (ApnHelper.isValidEmail(acname)) {
                    username = ac.name;
                    break;
                }
            }
        }
        if (!TextUtils.isEmpty(username)) {
            userNameField.setText(username);
        } else {
            userNameField.requestFocus();
        }

        // This explicit check covers the case where no text was set, since then no text-change
        // callback has fired.
        if (TextUtils.isEmpty(userNameField.getText().toString())) {
            nextButton.setEnabled(false);
            nextButton.setBackgroundResource(R.drawable.button_unavailable);
        } else {
            nextButton.setEnabled(true);
            nextButton.setBackgroundResource(R.drawable.talk_call_selector);
        }

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String mUsername = userNameField.getText().toString();

        if (TextUtils.isEmpty(mUsername)) {
            nextButton.setEnabled(false);
            nextButton.setBackgroundResource(R.drawable.button_unavailable);
        } else {
            nextButton.setEnabled(true);
            nextButton.setBackgroundResource(R.drawable.talk_call_selector);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Applies the same rule but sees the text before the edit, so the state that onTextChanged
        // sets right afterwards is the one that sticks.
        String mUsername = userNameField.getText().toString();
        LogUtil.debug(mUsername + "rtyu");
        if (TextUtils.isEmpty(mUsername)) {
            nextButton.setEnabled(false);
            nextButton.setBackgroundResource(R.drawable.button_unavailable);
        } else {
            nextButton.setEnabled(true);
            nextButton.setBackgroundResource(R.drawable.talk_call_selector);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // finish is called before the guide is started, and the event is still passed on to
            // super.
            finish();
            if (fromManager) {
                Intent intent = new Intent(this, ContactBackupNetworkGuide.class);
                startActivity(intent);
            }
            if (fromAccount) {
                Intent intent = new Intent(this, ContactNetworkGuide.class);
                startActivity(intent);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
