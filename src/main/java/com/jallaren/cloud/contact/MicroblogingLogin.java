/*
 * Collects a "sina" user name and password, builds an XML request describing the device, the
 * client and those credentials, and POSTs it to the URL for command 10. The reply decides between
 * an error dialog and a successful result. checkAccount may ask for confirmation before
 * startLoginThread begins the worker thread and shows a progress dialog. sendLoginRequest fills
 * responseXml and returns to the UI thread through runOnUiThread; parseLoginResponse reads that
 * same field. On success the activity finishes with result code 0 and the extras
 * Login.onActivityResult reads. sinaAccount and sinaPassword are captured in checkAccount and
 * reused by buildRequestXml and onLoginSuccess.
 */
package com.jallaren.cloud.contact;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jallaren.ApnHelper;
import com.jallaren.AppConfig;
import com.jallaren.LogUtil;
import com.jallaren.UrlConfig;
import com.jallaren.VersionInfo;
import com.jallaren.XorCipher;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.common.CommonHelper;
import com.jallaren.cc.common.ProgDlgActivity;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.net.account.LoggedXmlReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MicroblogingLogin extends ProgDlgActivity implements TextWatcher {

	private SharedPreferences contactPrefs;
	private String userName;
	private String weiboPassword;
	boolean isFirstLogin;
	/**
	 * The stored "sinauser", set only in checkAccount; onLoginSuccess compares against it, so
	 * checkAccount must run first.
	 */
	private String sinaAccountName;
	private CheckBox rememberCheck;
	private EditText userNameInput;
	private EditText passwordInput;
	private Button loginButton;
	private Button cancelButton;
	boolean isAccountMode;
	private String savedSinaUser;
	private String savedSinaPassword;
	private LoggedXmlReader requestParams;
	private Preferences preferences;
	int sessionType = 0;
	/**
	 * Defaults to true and is sent as the "follow_jallaren" property.
	 */
	boolean followOfficialAccount = true;
	/**
	 * Raw reply text; it is reset for each request and filled on the worker thread.
	 */
	private String responseXml = "";

	String sinaAccount = null;
	String sinaPassword = null;
	AlertDialog dialog;
	private boolean isSinaLogin = false;

	/**
	 * Appends the text unchanged and adds no angle brackets.
	 */
	private void appendXml(String tag, StringBuffer buff) {
		buff.append(tag);
	}

	/**
	 * The platform id is fixed at 351; the edition and sub-coop ids come from VersionInfo and
	 * AppConfig.
	 */
	private void appendClientInfo(StringBuffer buff) {
		buff.append("<ClientInfo>");
		buff.append("<SoftLanguage>"); // Language code of the client
		buff.append(ApnHelper.getLanguageCode());
		buff.append("</SoftLanguage>");

		buff.append("<PlatformID>"); // Client-side platform code
		buff.append("351");
		buff.append("</PlatformID>");

		buff.append("<EditionID>"); // Client-side edition
		buff.append(VersionInfo.getChannelCode());
		buff.append("</EditionID>");

		buff.append("<SubCoopID>"); // Client-side sub-coop product
		buff.append(AppConfig.channelId);
		buff.append("</SubCoopID>");
		buff.append("</ClientInfo>");
	}

	/**
	 * Values are inserted as given, so tag names must already be valid XML names.
	 */
	private void appendOpenTag(String tag, StringBuffer buff) {
		buff.append("<" + tag + ">");
	}

	private void appendCloseTag(String tag, StringBuffer buff) {
		buff.append("</" + tag + ">");
	}

	/**
	 * SMSCenter, CellID and APN come from requestParams values when present, and a missing key
	 * leaves the element empty. The Country element is always "86".
	 */
	private void appendMobileInfo(StringBuffer buff) {
		buff.append("<MobileInfo>");

		buff.append("<Model>"); // Mobile model
		buff.append(AppConfig.getShortModel());
		buff.append("</Model>");

		buff.append("<Language>"); // Version language of mobile phone
		buff.append(ApnHelper.getLanguageCode());
		buff.append("</Language>");

		buff.append("<Country>"); // Country of mobile phone
		buff.append("86");
		buff.append("</Country>");

		buff.append("<IMEI>"); // Mobile IMEI
		buff.append(ApnHelper.getDeviceIdOrDefault(this));
		buff.append("</IMEI>");

		buff.append("<IMSI>"); // Mobile IMSI
		String sim = ApnHelper.getImsiOrEmpty(this);
		buff.append(sim);
		buff.append("</IMSI>");

		buff.append("<SMSCenter>"); // Short message center number
		// A null value still writes the open and close tags, so the element is always present.
		if (requestParams.values.getAsString("SC") != null) {
			buff.append(requestParams.values.getAsString("SC"));
		}
		buff.append("</SMSCenter>");

		buff.append("<CellID>"); // Cell identification
		if (requestParams.values.getAsString("CellID") != null) {
			buff.append(requestParams.values.getAsString("CellID"));
		} else {
			buff.append("");
		}
		buff.append("</CellID>");

		buff.append("<APN>");
		if (requestParams.values.getAsString("APN") != null) {
			buff.append(requestParams.values.getAsString("APN"));
		} else {
			buff.append("");
		}
		buff.append("</APN>");
		buff.append("</MobileInfo>");
	}

	/**
	 * UID comes from requestParams when present; the business code is fixed at 105.
	 */
	private void appendServiceInfo(StringBuffer buff) {
		buff.append("<ServiceInfo>");
		buff.append("<UID>");
		if (requestParams.values.getAsString("UID") != null) {
			buff.append(requestParams.values.getAsString("UID"));
		}
		buff.append("</UID>");
		buff.append("<Business>"); // Business code
		buff.append("105");
		buff.append("</Business>");
		buff.append("</ServiceInfo>");
	}

	/**
	 * Captures the typed credentials, then chooses between starting at once and asking first. With
	 * the "sina" flag off, an empty stored "user" starts at once. With the flag on, login starts
	 * when the stored "sinauser" equals the typed name or is empty. Example: stored "a", typed "b"
	 * shows the dialog.
	 */
	final void checkAccount() {
		sinaAccount = userNameInput.getText().toString();
		sinaPassword = passwordInput.getText().toString();
		String saveAccount = contactPrefs.getString("user", "");
		isSinaLogin = CommonHelper.getPreferenceBoolean(this, "contact", "sina");
		if (!isSinaLogin) {
			if (TextUtils.isEmpty(saveAccount)) {
				startLoginThread();
			} else {
				showSwitchDialog();
			}
		} else {
			sinaAccountName = CommonHelper.getPreferenceString(this, "contact",
					"sinauser");
			if (sinaAccountName.equals(sinaAccount)
					|| TextUtils.isEmpty(sinaAccountName)) {
				startLoginThread();
			} else {
				showSwitchDialog();
			}
		}
	}

	private void showSwitchDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.label_tip);
		builder.setMessage(R.string.sms_calllog_record);
		// Only the yes button continues, through DialogClickListener; cancel just closes the
		// dialog.
		builder.setPositiveButton(android.R.string.yes, new DialogClickListener(
				this));
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.show();
	}

	final void startLoginThread() {
		// The progress dialog is created before message 41 is sent, mirroring Login.startLogin.
		lastMessage = (String) this.getText(R.string.text_connecting);
		progressDialog = CommonHelper.createProgressDialog(this, lastMessage,
				handler);
		CommonHelper.sendMessageWhat(handler, 41);

		Thread loginThread = new LoginThread(this);
		loginThread.start();
	}

	/**
	 * Element order is the XML declaration, then Request holding Protocol, Command 10, MobileInfo,
	 * ClientInfo, ServiceInfo and Properties.
	 */
	private String buildRequestXml() {
		final StringBuffer buff = new StringBuffer();
		appendXml("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n", buff);
		appendOpenTag("Request", buff);
		// Request.Protocol
		buff.append("<Protocol>1.0.0</Protocol>");
		// Request.Command
		buff.append("<Command>10</Command>");
		appendMobileInfo(buff);
		appendClientInfo(buff);
		appendServiceInfo(buff);
		appendOpenTag("Properties", buff);
		buff.append("<Property name=\"sinaname\">");
		buff.append(sinaAccount);
		buff.append("</Property>");
		buff.append("<Property name=\"sinapwd\">");
		// The password's bytes, in the platform default charset, go through XorCipher.decrypt and
		// then Base64 before sending.
		buff.append(ApnHelper.base64Encode(XorCipher.decrypt(sinaPassword
				.getBytes())));
		buff.append("</Property>");
		buff.append("<Property name=\"follow_jallaren\">");
		if (followOfficialAccount) {
			buff.append("true");
		} else {
			buff.append("false");
		}
		buff.append("</Property>");
		appendCloseTag("Properties", buff);
		// Request end part
		appendCloseTag("Request", buff);
		return buff.toString();
	}

	/**
	 * Reads only the first entry of the parsed results. Result code "0" yields 0 and takes the
	 * user name and password from that entry, while "-1" and "-2" map to themselves. Any other
	 * code, or any exception such as an empty list or bad XML, leaves -1 and shows SYSTEM_ERROR.
	 */
	final void parseLoginResponse() {
		int result = -1;
		int status;
		ResultXmlHandler xmlHandler = new ResultXmlHandler();
		List<ContactBackupInfo> loginResultList = new ArrayList<ContactBackupInfo>();
		try {
			Xml.parse(this.responseXml, xmlHandler);
			loginResultList = xmlHandler.getResults();
			ContactBackupInfo info = loginResultList.get(0);
			if (info.getResultCode() != null
					&& info.getResultCode().equals("0")) {
				result = 0;
				userName = info.getUserName();
				byte[] pwd = info.getPassword().getBytes("utf-8");
				weiboPassword = new String(pwd, "utf-8");
				LogUtil.debug("name=" + userName);
			} else if (info.getResultCode().equals("-1")) {
				result = -1;
			} else if (info.getResultCode().equals("-2")) {
				result = -2;
			}

			if (info.getStatus() != null && info.getStatus().equals("0")) {
				status = 0;
			} else {
				status = 1;
			}
		} catch (Exception e) {
			CommonHelper.sendMessageWhat(handler, 44);
			status = 1;
		}
		// Message 44 reaches the handler in every outcome before any dialog is shown.
		CommonHelper.sendMessageWhat(handler, 44);
		switch (result) {
		case -2:
			CommonHelper.showResourceMessageDialog(this, R.string.USERNAME_OR_PASS_ERROR,
					R.string.label_tip, dialog);
			break;
		case -1:
			CommonHelper.showResourceMessageDialog(this, R.string.SYSTEM_ERROR,
					R.string.label_tip, dialog);
			break;
		case 0:
			onLoginSuccess();
			break;
		default:
			break;
		}
		switch (status) {
		default:
			break;
		}
	}

	/**
	 * Calls setSmsLastDate and setCallLogLastDate with 0 when the "sina" flag was off, or when the
	 * typed name differs from the stored "sinauser". Example: stored "a", typed "a" keeps both
	 * dates. It then sets backup style 15, clears the tip flag and returns the credentials.
	 */
	private void onLoginSuccess() {
		LogUtil.debug("sina=" + isSinaLogin);
		if (!isSinaLogin) {
			preferences.setSmsLastDate(0);
			preferences.setCallLogLastDate(0);
		} else {
			LogUtil.debug("sinaName=" + sinaAccountName + " account="
					+ sinaAccount);
			// sinaAccountName is non-null here only because checkAccount read it on the same flag.
			if (!sinaAccountName.equals(sinaAccount)) {
				preferences.setSmsLastDate(0);
				preferences.setCallLogLastDate(0);
			}
		}
		preferences.setBackupStyle(15);
		preferences.setIsHaveTip(false);
		Intent result = new Intent();
		result.putExtra("NqName", userName);
		result.putExtra("Password", weiboPassword);
		result.putExtra("sinaName", sinaAccount);
		result.putExtra("sinaPassword", sinaPassword);
		setResult(0, result);
		finish();
		// The Toast is shown after finish because it does not depend on this activity's window.
		Toast.makeText(this, R.string.login_succ_by_weibo, Toast.LENGTH_SHORT)
				.show();
		ContactAccountSwitch.awaitingLogin = true;
	}

	/**
	 * Does network I/O, so it sends its results to the UI thread with runOnUiThread. If the URL is
	 * malformed, it returns without sending anything.
	 */
	public void sendLoginRequest() {
		String url = UrlConfig.getRealUrl(10, this);
		// Cleared first so an earlier reply never mixes into this one.
		responseXml = "";
		URL uRL = null;
		try {
			uRL = new URL(url);
		} catch (MalformedURLException e) {
			uRL = null;
		}

		if (uRL != null) {
			HttpURLConnection httpURL = null;
			OutputStream fos = null;
			BufferedReader returnIn = null;
			try {
				httpURL = (HttpURLConnection)uRL.openConnection();
				httpURL.setDoOutput(true);
				httpURL.setDoInput(true);
				httpURL.setRequestProperty("Accept", "*/*");
				httpURL.setRequestProperty("User-Agent",
						"android 2.0");
				httpURL.setRequestProperty("Connection",
						"Keep-Alive");
				httpURL.setRequestProperty("Server", "Examplesoft");
				httpURL.setConnectTimeout(AppConfig.serverPortNumber);
				httpURL.setRequestMethod("POST");
				httpURL.setUseCaches(false);
				httpURL.setInstanceFollowRedirects(true);
				httpURL.setRequestProperty("Content-Type",
						"application/octet-stream");
				httpURL.connect();

				fos = httpURL.getOutputStream();
				// The body is rebuilt from the current field values on each call.
				byte[] bytes = getRequestBody().getBytes();
				fos.write(bytes);
				fos.flush();
				fos.close();

				returnIn = new BufferedReader(
						new InputStreamReader(httpURL.getInputStream()));
				String inputLine = null;
				while ((inputLine = returnIn.readLine()) != null) {
					// Lines are joined without separators, which the XML parser accepts.
					responseXml += inputLine;
				}
				returnIn.close();
				httpURL.disconnect();
				if (responseXml != null && responseXml.length() > 0) {
					runOnUiThread(new LoginResponseRunnable(this));
				} else {
					// An empty reply only sends message 44, with no dialog.
					CommonHelper.sendMessageWhat(handler, 44);
				}
			} catch (IOException e) {
				runOnUiThread(new LoginErrorRunnable(this));
			} finally {
				// Closing again after the normal close has no effect, so these calls cover both
				// the success and failure paths.
				CommonHelper.closeQuietly(fos);
				CommonHelper.closeQuietly(returnIn);
				if (httpURL != null) {
					httpURL.disconnect();
				}
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * Public access to the same XML that buildRequestXml produces.
	 */
	public String getRequestBody() {
		return buildRequestXml();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must exist before the XML helpers read requestParams values.
		requestParams = new LoggedXmlReader(new ContentValues());
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contact_account_microbloging_login);
		((TextView) findViewById(R.id.title_3_name)).setText(this
				.getString(R.string.label_contact_account_login_Microbloging));
		Intent srcIntent = getIntent();
		sessionType = srcIntent.getIntExtra("session", 0);
		isAccountMode = srcIntent.getBooleanExtra("isAccount", false);
		isFirstLogin = srcIntent.getBooleanExtra("isFirst", false);
		userNameInput = (EditText) findViewById(R.id.contact_account_login_user);
		passwordInput = (EditText) findViewById(R.id.contact_account_login_pwd);
		userNameInput.addTextChangedListener(this);
		passwordInput.addTextChangedListener(this);

		rememberCheck = (CheckBox) findViewById(R.id.contact_account_login_check);
		rememberCheck.setChecked(true);
		rememberCheck.setOnCheckedChangeListener(new CheckedChangeListener(this));
		preferences = new Preferences();
		loginButton = (Button) findViewById(R.id.contact_account_login_ok);
		loginButton.setOnClickListener(new LoginClickListener(this));
		cancelButton = (Button) findViewById(R.id.contact_account_login_cancel);
		cancelButton.setOnClickListener(new FinishClickListener(this));
		contactPrefs = getSharedPreferences("contact", 0);
		Boolean lastRemember = contactPrefs.getBoolean("remember", false);
		// Stored "sina" credentials are restored only when the "sina" flag is set.
		if (CommonHelper.getPreferenceBoolean(this, "contact", "sina")) {
			savedSinaUser = CommonHelper.getPreferenceString(this, "contact", "sinauser");
			savedSinaPassword = CommonHelper.getPreferenceString(this,
					"contact", "sinapwd");
		}

		if (!TextUtils.isEmpty(savedSinaUser)) {
			userNameInput.setText(savedSinaUser);
			// The password is filled only when "remember" was saved as true.
			if (lastRemember && !TextUtils.isEmpty(savedSinaPassword)) {
				passwordInput.setText(savedSinaPassword);
			}
		}

		String currentUserName = userNameInput.getText().toString();
		String password = passwordInput.getText().toString();

		// Sets the starting button state, because the watcher fires only when a field was filled.
		if (TextUtils.isEmpty(currentUserName) || TextUtils.isEmpty(password)) {
			loginButton.setEnabled(false);
			loginButton.setBackgroundResource(R.drawable.button_unavailable);
		} else {
			loginButton.setEnabled(true);
			loginButton.setBackgroundResource(R.drawable.talk_call_selector);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Finishes without setting a result, so Login.onActivityResult gets null data and
			// ignores it.
			this.finish();
			// Session 4 reopens Setting with login_succ false.
			if (sessionType == 4) {
				Intent intent = new Intent(this, Setting.class);
				intent.putExtra("login_succ", false);
				this.startActivity(intent);
			}
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(userNameInput.getWindowToken(), 0);
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Toggles the soft keyboard only while a field is still empty.
		if (TextUtils.isEmpty(userNameInput.getText()) || TextUtils.isEmpty(passwordInput.getText())) {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
					.toggleSoftInput(2, 2);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Shared by both fields, so every edit rechecks both before enabling the button.
		String currentUserName = userNameInput.getText().toString();
		String password = passwordInput.getText().toString();
		if (TextUtils.isEmpty(currentUserName) || TextUtils.isEmpty(password)) {
			loginButton.setEnabled(false);
			loginButton.setBackgroundResource(R.drawable.button_unavailable);
		} else {
			loginButton.setEnabled(true);
			loginButton.setBackgroundResource(R.drawable.talk_call_selector);
		}
	}
}
