/*
 * Account creation screen reached after a username check succeeds. It reads the username, email
 * flag and fromManager flag from the launch intent, collects a password twice and runs
 * AccountRegisterRunnable on a new thread. handleCreateResponse interprets the result in
 * serverResponse; on success it stores the credentials and email in the "contact" preferences,
 * clears all recorded backup state and opens ContactAccountComplete. The password and email fields
 * are written by submitAccount and read by handleCreateResponse, so submission must come first.
 * Back navigation, by key or through openCheckUserName, returns to CheckUserName with the
 * username.
 */
package com.jallaren.cloud.contact;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jallaren.LogUtil;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.common.CommonHelper;
import com.jallaren.cc.common.ProgDlgActivity;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.net.NetworkRequestManager;
import com.jallaren.cc.net.account.LoggedXmlReader;
import com.jallaren.cc.service.ControlService;

public class CreateAccount extends ProgDlgActivity implements TextWatcher{
	NetworkRequestManager netManager;
    LoggedXmlReader serverResponse;   
	private Preferences preferences;
    AlertDialog emailDialog;
    String username = null;
    private Boolean isEmail =false;
    /**
     * Forwarded to CheckUserName under the "From Manager" key when navigating back.
     */
    private boolean fromManager = false;
  
    private Button createButton; 
    
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private EditText emailInput; 
    final void openCheckUserName() {
        Intent intent = new Intent(this, CheckUserName.class);
        intent.putExtra("username", username);
        intent.putExtra("From Manager", fromManager);
        startActivity(intent);
        finish();
    }
    
    Handler handler5 = new CreateAccountHandler(this);
    
    void handleCreateResponse(int response) {
        // Responses 8 and 16 are reported as send/receive errors without looking at the reply;
        // every other response is read from its Code tag.
        if (response == 8
            || response == 16) {
            runOnUiThread(new SendReceiveErrorRunnable(this));
        } else {
            if (serverResponse.containsTag("Code")) {
                String s = serverResponse.getText("Code");
                // Only this success branch sends message 44 to the handler; the error branches
                // post their own runnables to the UI thread instead.
                if (s.equals("0")) {
                	
                	CommonHelper.sendMessageWhat(handler, 44);
                	
                	// Saved under the "contact" file with the "user" and "password" keys, the same
                	// names ContactNetBackup reads its password from; "sina" is set to false.
                	CommonHelper.savePreferenceString(CreateAccount.this, "contact", "user", username);
                	CommonHelper.savePreferenceString(CreateAccount.this, "contact", "password", password);
                	CommonHelper.savePreferenceBoolean(CreateAccount.this, "contact", "sina", false);
                    
                    //Save email data.
                    getSharedPreferences("contact", MODE_PRIVATE).edit().putString("email", email).commit();
                    
                    // Backup history recorded before this account existed is cleared before the
                    // completion screen opens.
                    resetBackupState();
                    
                    openAccountComplete();
                } else if (s.equals("-1")) {
                    runOnUiThread(new SystemErrorRunnable(this));
                } else if (s.equals("-2")) {
                    runOnUiThread(new UsernameRepeatRunnable(this));
                } 
            }
        }
    }

    /**
     * go to AccountComplete activity
     */
    private void openAccountComplete() {
		((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    	// Before this, the keyboard is hidden through the focused view's window token, which needs
    	// some view to hold focus. The screen then finishes, so back does not return to the form.
    	Intent intent = new Intent(CreateAccount.this, ContactAccountComplete.class);
        startActivity(intent);
        finish();
    }

    /**
     * handle data entered by user
     */
    String password = null, email = null;
	final void submitAccount() {		
		email = emailInput.getText().toString();
		// valid is true when the email is empty. An empty email skips the format check, while a
		// non-empty one must pass isValidEmail or the method stops after showing the dialog.
		boolean valid = TextUtils.isEmpty(email);

		if (!valid && !CommonHelper.isValidEmail(email)) {
			 CommonHelper.showMessageDialog(this, getString(R.string.text_email_invalid), R.string.label_tip, emailDialog);
			 return;
		}

		password = passwordInput.getText().toString();
		String confirPassword = confirmPasswordInput.getText().toString();

		// On a mismatch both fields are cleared, which also runs onTextChanged and disables the
		// create button. On a match, the progress dialog and message 41 come before the
		// registration thread.
		if (password.compareTo(confirPassword) != 0) {
			Toast.makeText(this, getString(R.string.password_new_not_equal), Toast.LENGTH_SHORT).show();
			confirmPasswordInput.setText("");
			passwordInput.setText("");
		} else {
	        lastMessage = (String) getText(R.string.text_creating_backup_account);
	        progressDialog = CommonHelper.createProgressDialog(this, lastMessage, handler);
	        CommonHelper.sendMessageWhat(handler, 41);
	        new Thread(new AccountRegisterRunnable(this)).start();
		}
    }
	
	private void resetBackupState(){
		SharedPreferences lastdata = getSharedPreferences("lastdata", MODE_PRIVATE);
		SharedPreferences.Editor edit = lastdata.edit();
		// Each of the four last-result entries is set to the no-user-on-server string and the last
		// backup time is emptied; commit writes them synchronously.
		edit.putString("lastContactBackup", getString(R.string.sync_data_no_user_in_server));
		edit.putString("lastContactRestore", getString(R.string.sync_data_no_user_in_server));
		edit.putString("lastSmsBackup", getString(R.string.sync_data_no_user_in_server));
		edit.putString("lastCallBackup", getString(R.string.sync_data_no_user_in_server));
		edit.putString("lastBackupTime", "");
		edit.commit();
		
		// The SMS and call log last dates go back to 0, the backup style is set to 15, the tip
		// flag is cleared, the backup alarm is cancelled and the next backup interval is set to 0.
		preferences.setSmsLastDate(0L);
		preferences.setCallLogLastDate(0L);
		
		preferences.setBackupStyle(15);
		preferences.setIsHaveTip(false);
		ControlService.cancelBackupAlarm();
		preferences.setNextBackupDays(0);
	}

    int dialogId = 6;

    /**
     * Non-cancelable try-later dialog that onCreateDialog returns for id 6, the value held in
     * dialogId.
     */
    private Dialog createTryLaterDialog() {
        return new AlertDialog.Builder(this)
            .setTitle(R.string.vip_net_try_later_title).setMessage(R.string.vip_net_try_later_text)
            .setCancelable(false).setPositiveButton(R.string.vip_net_try_later_button,
                new RemoveDialogListener(this)).create();
    }
    
    AlertDialog promptDialog;
    
    /**
     * Each call builds and shows a new non-cancelable dialog and keeps it in promptDialog,
     * replacing any earlier reference.
     */
    protected void showErrorDialog(String msg) {
    	promptDialog = new AlertDialog.Builder(this).setTitle(R.string.prompt).setMessage(msg)
    	.setCancelable(false).setPositiveButton(R.string.vip_net_try_later_button, new DismissDialogListener(this)).create();
    	
    	promptDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// The extras, network manager, response reader and preferences are all set up before
    	// super.onCreate runs.
    	Intent intent = getIntent();
        username = intent.getStringExtra("username");
        isEmail = intent.getBooleanExtra("isemail", false);
        fromManager = intent.getBooleanExtra("isFromManager", false);
        
        netManager = NetworkRequestManager.getInstance(this);
        serverResponse =  new LoggedXmlReader(new ContentValues());
        
        preferences = new Preferences();

        super.onCreate(savedInstanceState);                
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.contact_network_create);
        ((TextView) findViewById(R.id.title_3_name)).setText(getString(R.string.contact_backup_checkuser));
        findViewById(R.id.contact_network_create_back).setOnClickListener(new CreateAccountClickListener(this));
        createButton = (Button)findViewById(R.id.contact_network_create_create);
        createButton.setOnClickListener(new CreateAccountFinishListener(this));
        
        passwordInput = (EditText)findViewById(R.id.contact_network_create_pwdnew);
        confirmPasswordInput = (EditText)findViewById(R.id.contact_network_create_pwdcfm);
        passwordInput.addTextChangedListener(this);
        confirmPasswordInput.addTextChangedListener(this); 
        
        ((TextView)findViewById(R.id.third_mailbox_tv)).setVisibility(View.GONE);
        
        emailInput = (EditText)findViewById(R.id.contact_network_create_email);
        // The email field is hidden, disabled and not focusable, so its text comes only from the
        // prefill below, which happens only when the username is an email and non-empty.
        emailInput.setVisibility(View.GONE); 
        emailInput.addTextChangedListener(this);

        ((TextView)findViewById(R.id.mail_tip_tv)).setVisibility(View.GONE);
        
        emailInput.setEnabled(false);
        emailInput.setFocusable(false);
        
        if (isEmail&&!TextUtils.isEmpty(username)) {
      	  emailInput.setText(username);
        }
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens CheckUserName and finishes, and the event still goes on to the superclass
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(CreateAccount.this, CheckUserName.class);
			intent.putExtra("username", username);
			intent.putExtra("From Manager", fromManager);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
    /***********************************************************************************************
     * For dialog*
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case 6:
                dialog = createTryLaterDialog();
                break;
            default:
                dialog = null;
                break;
        }
        return dialog;
    }
    
    @SuppressWarnings("deprecation")
    @Override
    protected void onPause() {
      super.onPause();
      if (emailDialog != null) {
    	  emailDialog.dismiss();
      }
    }
    
	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {	
		String password1 = passwordInput.getText().toString();
		String password2 = confirmPasswordInput.getText().toString();
		String email = emailInput.getText().toString();
		LogUtil.debug(email);
		// The create button needs both passwords and the email to be non-empty, and both passwords
		// to be 6 to 20 characters long. For example, 5-character passwords keep it disabled, as
		// does an empty email, which here happens whenever the username was not prefilled.
		if (!TextUtils.isEmpty(password1) && !TextUtils.isEmpty(password2) && !TextUtils.isEmpty(email)) {
			if ((password1.length() >= 6 && password1.length() <= 20)
					&& (password2.length() >= 6 && password2.length() <= 20)) {
				createButton.setEnabled(true);
				createButton.setBackgroundResource(R.drawable.talk_call_selector);
			} else {
				createButton.setEnabled(false);
				createButton.setBackgroundResource(R.drawable.button_unavailable);
			}
		} else {
			createButton.setEnabled(false);
			createButton.setBackgroundResource(R.drawable.button_unavailable);
		}
	}
}
