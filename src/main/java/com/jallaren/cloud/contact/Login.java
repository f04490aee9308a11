/*
 * Shows the contact-account login form, prefilling the user name and password from the "contact"
 * shared preferences or from a device account whose name is a valid email. The OK button is
 * enabled only while both fields are non-empty. startLogin copies the fields into requestParams,
 * hashes the password and runs the request on a new thread, and notifyResult passes an error code
 * back through the handler. The "session" extra set by the caller decides where the back key leads
 * and which result code and extras finishWithResult sets. A result from a launched activity also
 * ends in finishWithResult, which stores the returned credentials.
 */
package com.jallaren.cloud.contact;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jallaren.ApnHelper;
import com.jallaren.LogUtil;
import com.jallaren.Sha1;
import com.jallaren.callcontrol.MyManager;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.common.CommonHelper;
import com.jallaren.cc.common.ProgDlgActivity;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.net.NetworkRequestManager;
import com.jallaren.cc.net.account.LoggedXmlReader;

public class Login extends ProgDlgActivity implements TextWatcher {

	NetworkRequestManager netManager;
	boolean isFirstLogin;
	private SharedPreferences contactPrefs;
	private TextView findAccountView;
	private TextView buildAccountView;
	private TextView microblogView;
	CheckBox rememberCheck;
	EditText userNameInput;
	EditText passwordInput;
	private Button loginButton;
	private Button cancelButton;
	private String savedUserName;
	private String savedPassword;
	Preferences preferences;
	LoggedXmlReader requestParams;
	private Intent launchIntent;
	boolean isForeground = false;
	/**
	 * Taken from the "session" intent extra, 0 when absent; it selects the back-key path in
	 * onKeyDown and the result in finishWithResult.
	 */
	int sessionType = 0;
	long pendingRequestTime = -1;
	/**
	 * Holds the latest alert built by showBackupConfirm, createRetryDialog or showErrorDialog, so
	 * onPause can dismiss it.
	 */
	AlertDialog dialog;
	boolean isSinaAccount = false;

	public int defaultSession = 6;
	/**
	 * Set from the stored "user" by fillSavedAccount, then overwritten with the field text by
	 * startLogin.
	 */
	String userName = null;
	String passwordText = null;
	Handler loginHandler = new LoginHandler(this);

	/**
	 * Id that onCreateDialog maps to the retry dialog.
	 */
	private static final int DIALOG_TRYLATER = 6;

	/**
	 * Asks for confirmation whenever the "sina" flag is set, or when a stored "user" exists and
	 * differs from userName; otherwise login starts at once. Example: stored "a", userName "b"
	 * gives the dialog, while stored "" starts login.
	 */
	final void checkAccountChanged() {
		String lastAccount = contactPrefs.getString("user", "");
		isSinaAccount = CommonHelper.getPreferenceBoolean(this, "contact", "sina");
		if (!isSinaAccount) {
			if (!lastAccount.equals(userName)
					&& !TextUtils.isEmpty(lastAccount)) {
				showBackupConfirm();
			} else {
				startLogin();
			}
		} else {
			showBackupConfirm();
		}

	}

	private void showBackupConfirm() {
		// Cancel only closes the dialog; only the yes button reaches LoginRetryListener.
		dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.label_tip)
				.setMessage(R.string.sms_calllog_record)
				.setNegativeButton(android.R.string.cancel, null)
				.setPositiveButton(android.R.string.yes,
						new LoginRetryListener(this)).create();
		dialog.show();
	}

	private Dialog createRetryDialog() {
		// Not cancelable, so the single button is the only way out.
		dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.vip_net_try_later_title)
				.setMessage(R.string.vip_net_try_later_text)
				.setCancelable(false)
				.setPositiveButton(R.string.vip_net_try_later_button,
						new LoginDialogListener(this)).create();
		return dialog;
	}

	protected void startLogin() {
		userName = userNameInput.getText().toString();
		passwordText = passwordInput.getText().toString();

		// The progress dialog must exist before message 41 is sent to the handler.
		lastMessage = (String) this.getText(R.string.text_connecting);
		progressDialog = CommonHelper.createProgressDialog(this, lastMessage,
				handler);
		CommonHelper.sendMessageWhat(handler, 41);

		requestParams.values.put("Username", userName);
		// Only the SHA-1 hex digest is put into the request values, not the plain password text.
		requestParams.values.put("Password", Sha1.sha1Hex(passwordText));

		// The request runs off the UI thread so the progress dialog keeps drawing.
		Thread loginThread = new Thread(new LoginRequestRunnable(this));
		loginThread.start();

	}

	protected void showErrorDialog(String error) {
		dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.prompt)
				.setMessage(error)
				.setCancelable(false)
				.setPositiveButton(R.string.vip_net_try_later_button,
						new LoginDismissListener(this)).create();

		dialog.show();
	}

	/**
	 * When the "sina" flag is off, userName takes the stored "user". Only if that is still empty
	 * does it look for a suggestion: the "username" extra, replaced by the first device account
	 * whose trimmed name is a valid email.
	 */
	private void fillSavedAccount() {
		if (!contactPrefs.getBoolean("sina", false)) {
			userName = contactPrefs.getString("user", "");
		}
		if (TextUtils.isEmpty(userName)) {
			String newUserName = launchIntent.getStringExtra("username");

			AccountManager accountManager = AccountManager.get(this);
			Account[] accounts = accountManager.getAccounts();
			for (Account account : accounts) {
				if (ApnHelper.isValidEmail(account.name.trim())) {
					newUserName = account.name;
					// The first matching account wins; later ones are ignored.
					break;
				}
			}

			if (!TextUtils.isEmpty(newUserName)) {
				userNameInput.setText(newUserName);
				return;
			}

			// No name from any source, so the cursor goes to the user name field.
			userNameInput.requestFocus();
		}
	}

	@Override
	@Deprecated
	public Dialog onCreateDialog(int id) {
		// Only DIALOG_TRYLATER yields a dialog; any other id returns null.
		switch (id) {
		case DIALOG_TRYLATER:
			return createRetryDialog();
		default:
			break;
		}
		return null;
	}

	@Override
	public void afterTextChanged(Editable arg0) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {
			// Result code 0 equals Activity.RESULT_CANCELED, so the data check separates a real
			// result from a plain back press. The extras read here match those
			// MicroblogingLogin.onLoginSuccess puts in its result.
			if (resultCode == 0 && data != null) {
				String account = data.getStringExtra("NqName");
				String password = data.getStringExtra("Password");
				String sinaName = data.getStringExtra("sinaName");
				String sinaPassword = data.getStringExtra("sinaPassword");

				finishWithResult(account, password, sinaName, sinaPassword);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Created before super.onCreate so the request objects exist before any lifecycle callback
		// in the base class.
		netManager = NetworkRequestManager.getInstance(this);
		requestParams = new LoggedXmlReader(new ContentValues());

		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contact_account_login);
		((TextView) findViewById(R.id.title_3_name))
				.setText(getString(R.string.contact_backup_loginuser));
		launchIntent = this.getIntent();

		this.isForeground = true;
		sessionType = launchIntent.getIntExtra("session", 0);
		isFirstLogin = launchIntent.getBooleanExtra("isFirst", false);
		userNameInput = (EditText) findViewById(R.id.contact_account_login_user);
		passwordInput = (EditText) findViewById(R.id.contact_account_login_pwd);
		// The same watcher serves both fields, so onTextChanged rechecks both on every edit.
		userNameInput.addTextChangedListener(this);
		passwordInput.addTextChangedListener(this);

		rememberCheck = (CheckBox) findViewById(R.id.contact_account_login_check);
		rememberCheck.setChecked(true);

		preferences = new Preferences();

		findAccountView = (TextView) findViewById(R.id.contact_account_login_find);
		findAccountView.setOnClickListener(new CopyUsernameListener(this));
		microblogView = (TextView) findViewById(R.id.contact_account_login_Microbloging);
		microblogView.setOnClickListener(new MicroblogLoginListener(this));
		buildAccountView = (TextView) findViewById(R.id.contact_account_build);
		buildAccountView.setOnClickListener(new OpenCheckUserNameListener(this));

		loginButton = (Button) findViewById(R.id.contact_account_login_ok);
		loginButton.setOnClickListener(new LoginOkClickListener(this));

		cancelButton = (Button) findViewById(R.id.contact_account_login_cancel);
		cancelButton.setOnClickListener(new LoginButtonListener(this));

		// Mode 0 is Context.MODE_PRIVATE, the same file finishWithResult writes.
		contactPrefs = getSharedPreferences("contact", 0);
		Boolean lastRemember = contactPrefs.getBoolean("remember", false);
		isSinaAccount = CommonHelper.getPreferenceBoolean(this, "contact", "sina");
		// Plain credentials are restored only when the "sina" flag is off.
		if (!isSinaAccount) {
			savedUserName = CommonHelper.getPreferenceString(this, "contact", "user");
			savedPassword = CommonHelper.getPreferenceString(this, "contact",
					"password");
		}

		if (!TextUtils.isEmpty(savedUserName)) {
			userNameInput.setText(savedUserName);
			// The password is filled only when "remember" was saved as true.
			if (lastRemember && !TextUtils.isEmpty(savedPassword)) {
				passwordInput.setText(savedPassword);
			}
		}

		fillSavedAccount();

		String userNameText = userNameInput.getText().toString();
		String password = passwordInput.getText().toString();

		// Sets the starting button state explicitly, because the watcher fires only if a field was
		// filled above.
		if (TextUtils.isEmpty(userNameText) || TextUtils.isEmpty(password)) {
			loginButton.setEnabled(false);
			loginButton.setBackgroundResource(R.drawable.button_unavailable);
		} else {
			loginButton.setEnabled(true);
			loginButton.setBackgroundResource(R.drawable.talk_call_selector);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Sessions 5 and 7 return result code 3 to the caller; all other sessions finish
			// without a result.
			if (sessionType == 5 || sessionType == 7) {
				setResult(3, new Intent());
				finish();
			} else {
				// A first login goes back to ContactBackupNetworkGuide, and session 4 reopens
				// Setting with login_succ false.
				if (isFirstLogin) {
					finish();
					Intent intent = new Intent(this,
							ContactBackupNetworkGuide.class);
					startActivity(intent);
				} else if (sessionType == 4) {
					finish();
					Intent intent2 = new Intent(this, Setting.class);
					intent2.putExtra("login_succ", false);
					startActivity(intent2);
				} else if (sessionType == 10 || sessionType == 3) {
					finish();
				} else {
					finish();
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onPause() {
		isForeground = false;
		// Dismisses the progress dialog and any alert so none stays attached to a paused window.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onPause();
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(userNameInput.getWindowToken(), 0);
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		// The keyboard is kept hidden whenever the screen returns.
		isForeground = true;
		super.onResume();
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(userNameInput.getWindowToken(), 0);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String userNameText = userNameInput.getText().toString();
		String password = passwordInput.getText().toString();

		if (TextUtils.isEmpty(userNameText) || TextUtils.isEmpty(password)) {
			loginButton.setEnabled(false);
			loginButton.setBackgroundResource(R.drawable.button_unavailable);
		} else {
			loginButton.setEnabled(true);
			loginButton.setBackgroundResource(R.drawable.talk_call_selector);
		}
	}

	/**
	 * Message 44 reaches the handler first, then LoginResultRunnable is posted with the error
	 * code; posting lets a worker thread hand back its result.
	 */
	void notifyResult(int errorCode) {
		CommonHelper.sendMessageWhat(handler, 44);
		handler.post(new LoginResultRunnable(this, errorCode));
	}

	/**
	 * Sets a result that depends on sessionType, then saves the credentials and closes. Example:
	 * session 5 gives result code 2 with "session"=5, and session 3 gives code 7 with "session"=6.
	 * Session 4 opens Setting with login_succ true and sets no result; an unlisted value such as 1
	 * opens MyManager.
	 */
	private void finishWithResult(String account, String password,
			String sinaName, String sinaPassword) {
		Intent result = null;
		switch (sessionType) {
		case 0: {
			setResult(0, new Intent());
			break;
		}
		case 3: {
			result = new Intent();
			result.putExtra("session", 6);
			setResult(7, result);
			break;
		}
		case 5: {
			result = new Intent();
			result.putExtra("session", 5);
			setResult(2, result);
			break;
		}
		case 7: {
			result = new Intent();
			result.putExtra("session", 7);
			setResult(2, result);
			break;
		}
		case 10: {
			result = new Intent();
			result.putExtra("session", 10);
			setResult(2, result);
			break;
		}
		case 8: {
			result = new Intent();
			result.putExtra("session", 8);
			setResult(5, result);
			LogUtil.debug("loginsession=8");
			break;
		}
		case 9: {
			result = new Intent();
			result.putExtra("session", 9);
			setResult(5, result);
			break;
		}
		case 11: {
			result = new Intent();
			result.putExtra("session", 11);
			setResult(6, result);
			break;
		}
		case 4: {
			Intent intent3 = new Intent(this, Setting.class);
			intent3.putExtra("login_succ", true);
			startActivity(intent3);
			break;
		}
		case 6: {
			result = new Intent();
			result.putExtra("session", 6);
			setResult(6, result);
			break;
		}
		default: {
			// ContactSyncInterface is a page of MyManager (view 0), not an activity.
			Intent intent = new Intent(this, MyManager.class);
			intent.putExtra("view", 0);
			Bundle bundle = new Bundle();
			bundle.putInt("isLogin", 2);
			intent.putExtras(bundle);
			startActivity(intent);
		}
		}

		// Context.MODE_PRIVATE is the same mode as the 0 used in onCreate.
		SharedPreferences prefs = getSharedPreferences("contact",
				Context.MODE_PRIVATE);
		prefs.edit().putBoolean("remember", rememberCheck.isChecked()).commit();
		CommonHelper.savePreferenceString(this, "contact", "user", account);
		CommonHelper.savePreferenceString(this, "contact", "password", password);
		// "sina" is saved as true on every path, so the next onCreate skips restoring the plain
		// "user" and "password".
		CommonHelper.savePreferenceBoolean(this, "contact", "sina", true);
		CommonHelper.savePreferenceString(this, "contact", "sinauser", sinaName);
		CommonHelper.savePreferenceString(this, "contact", "sinapwd",
				sinaPassword);

		this.finish();

	}
}
