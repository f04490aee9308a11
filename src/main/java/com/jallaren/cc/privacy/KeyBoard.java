/*
 * Uses the "current_step" extra and the stored preferences to pick one of three paths: the
 * private-space guide, a password dialog, or the on-screen numeric keypad. onCreate and
 * checkPrivacyState route by step, by user level, and by whether a password exists in ContactDb or
 * only under the preference key "private_password". showPasswordSetup builds the keypad sized to
 * the screen and passes step and handler to PrivacyKeypadAdapter. openPrivacySpace starts
 * PrivacySpace and forwards the import selection, plus a private contact carried in the intent
 * when keyText matches its password. Dialogs 1 and 5 read titleText and messageText, and
 * ControlService.pendingFlag links onResume to the back-key handling.
 */
package com.jallaren.cc.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.jallaren.ApnHelper;
import com.jallaren.AppConfig;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.db.CallRecord;
import com.jallaren.cc.service.ControlService;

import java.util.ArrayList;

public class KeyBoard extends Activity {
	// ----------------以下为外部调用时使用-------------
	static public String EXTRA_CURRENT_STEP = "current_step";
	static public String EXTRA_PRIVATE_PROTECTED = "private_protected";
	static public String EXTRA_CONTACT_NUMS = "private_protected_contactnum";
	static public String EXTRA_CONTACT_NUM_ITEM = "private_protected_contactnumitem";
	static public String EXTRA_ITEM_SMS_OR_CALLOG = "item_sms_or_callog";
	TextView tipView;
	EditText passwordInput;
	/**
	 * Step code, 10 when the extra is missing; showPasswordSetup titles the screen as password
	 * entry for 10 and above and as password setup below 10.
	 */
	int step = 0;
	/**
	 * Compared in openPrivacySpace with the stored password of the private contact being
	 * forwarded.
	 */
	String keyText = "";
	/**
	 * Title and message for dialogs 1 and 5; they must be set before those dialogs are first
	 * shown.
	 */
	String titleText = "";
	String messageText = "";
	private Dialog dialog;
	com.jallaren.cc.db.ContactDb privateDataManager;
	Preferences preferences;
	private Bundle extras;
	/**
	 * True only while the keypad layout from showPasswordSetup is on screen; every path that shows
	 * the empty layout sets it back to false.
	 */
	boolean inSetMode = false;
	private View dialogView;

	private final int stepOne = 1;
	private final int stepTwo = 2;
	private final int stepThree = 3;
	private final int stepFour = 4;
	private final int stepFive = 5;
	private final int stepSix = 6;
	private final int stepSeven = 7;

	private GridView keyboardGrid;

	private EditText passwordEdit;

	private ImageView enterButton;

	private TextView setPasswordTip;

	private TextView countTip;

	private LinearLayout inputLayout;

	/**
	 * Read once by the next onResume, which reopens the keypad at step 5 for user level 4 or
	 * finishes otherwise.
	 */
	boolean pendingOpen = false;

	/**
	 * Set when EXTRA_PRIVATE_PROTECTED is 12; then either selectedNumbers or selectedItemId
	 * describes what to forward.
	 */
	private boolean fromImport = false;
	private ArrayList selectedNumbers;
	/**
	 * Filled only when the intent carries no number list; the long extra is narrowed to int.
	 */
	private int selectedItemId;

	Handler handler = new KeyBoardHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before any content is set, so it comes ahead of every
		// setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		// 密码管理
		privateDataManager = com.jallaren.cc.db.ContactDb.getInstance();
		preferences = new Preferences();

		step = getIntent().getIntExtra(EXTRA_CURRENT_STEP,
				10);

		if (getIntent().getIntExtra(EXTRA_PRIVATE_PROTECTED, 0) == 12) {
			fromImport = true;
			selectedNumbers = getIntent().getStringArrayListExtra(
					EXTRA_CONTACT_NUMS);
			// A missing number list means a single item is forwarded by its id instead.
			if (selectedNumbers == null) {
				selectedItemId = (int) getIntent().getLongExtra(
						EXTRA_CONTACT_NUM_ITEM, 0);
			}
		}

		// Step 11 goes through the guide check. Step 10 with an invalid preference password asks
		// for a new one in a dialog; for example, "12" fails because it is shorter than 3.
		// stepFive checks level and password, and anything else, including step 10 with a valid
		// password, goes straight to the keypad.
		if (step == 11) {
			showGuideOrPasswordStep();
		} else if ((step == 10)
				&& (isInvalidPassword())) {
			setContentView(R.layout.empty_layout);
			inSetMode = false;
			dialog = createPasswordDialog();
			dialog.show();
		} else if (step == stepFive) {
			checkPrivacyState();
		} else {
			showPasswordSetup();
		}

	}

	private void checkPrivacyState() {
		// User levels 4 and 1 may enter: with a stored password the keypad opens at step 5, and
		// without one the step becomes 11 and the guide check runs. Every other level gets an
		// empty screen and dialog 3.
		if (preferences.getNewUserLevel() == 4
				|| preferences.getNewUserLevel() == 1) {
			if (privateDataManager.hasPassword()) {
				step = stepFive;
				showPasswordSetup();
			} else {
				step = 11;
				showGuideOrPasswordStep();
			}
		} else {
			setContentView(R.layout.empty_layout);
			inSetMode = false;
			showDialog(3);
		}
	}

	// 创建密码对话框
	private Dialog createPasswordDialog() {
		// tipView and passwordInput are kept in fields; the dialog's listeners receive this
		// activity rather than the views themselves.
		dialogView = LayoutInflater.from(this).inflate(
				R.layout.input_psw_dialog, null);
		tipView = (TextView) dialogView.findViewById(R.id.input_passwd_tip);
		passwordInput = (EditText) dialogView
				.findViewById(R.id.passwd_input_et);
		return new AlertDialog.Builder(this)
				.setTitle(R.string.set_private_space_password)
				.setView(dialogView)
				.setPositiveButton(R.string.label_ok,
						new PasswordCheckListener(this))
				.setNegativeButton(R.string.cancel,
						new FinishDialogListener(this))
				.setOnKeyListener(new BackKeyListener(this)).create();
	}

	private void showGuideOrPasswordStep() {
		setContentView(R.layout.empty_layout);
		inSetMode = false;

		// The guide opens and this activity finishes on first entry, or when no password exists in
		// ContactDb or under the "private_password" preference.
		if (preferences.getFirstEnterGuidePage()
				|| (!privateDataManager.hasPassword()
						&& !preferences.containskey("private_password"))) {
			startActivity(new Intent(this, PrivateSetGuide.class));
			finish();
		} else {
			if ((!preferences.getFirstEnterGuidePage()
					&& !privateDataManager.hasPassword() && !preferences
					.containskey("private_password"))) {
				step = stepTwo;
				showPasswordSetup();
			} else if ((!privateDataManager.hasPassword() && preferences
					.containskey("private_password"))) {
				if (isInvalidPassword()) {
					dialog = createPasswordDialog();
					dialog.show();
				} else {
					preferences.setCurrentPrivatePwdId(privateDataManager
							.addPassword(preferences.getPrivatePwd()));
					preferences.removekey("private_password");
					step = 10;
					showPasswordSetup();
				}
			} else {
				// Reaching here means ContactDb already holds a password, so the keypad opens for
				// entry.
				step = 10;
				showPasswordSetup();
			}
		}
	}

	private void updateStep(int step) {
	}

	final void showPasswordSetup() {
		setContentView(R.layout.set_password);

		TextView topText = (TextView) findViewById(R.id.title_3_name);
		if (step >= 10) {
			topText.setText(R.string.keyboard_input_psw);
		} else {
			topText.setText(R.string.set_private_password);
		}
		inSetMode = true;

		passwordEdit = (EditText) findViewById(R.id.set_password_et);
		passwordEdit.setOnTouchListener(new TouchBlockListener(this));

		setPasswordTip = (TextView) findViewById(R.id.set_psw_tip);
		// 设置密码规则提示语
		countTip = (TextView) findViewById(R.id.password_count_tip);

		inputLayout = (LinearLayout) findViewById(R.id.setpassword_ed_linear);
		// 设置键盘属性
		keyboardGrid = (GridView) findViewById(R.id.keyboard);
		Display display = getWindowManager().getDefaultDisplay();

		// The width comes from display.getWidth() and the height from DisplayMetrics.heightPixels.
		int screenW = display.getWidth();

		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);

		int screenH = metrics.heightPixels;
		int keyboardHeight;
		// The keyboard height is a fraction of the screen width chosen by screen height band:
		// 20/40, 25/40 or 28/40. The multiply and divide are integer, so the +0.5f does not round;
		// width 480 with height 800 gives 480*28/40 = 336.
		if (screenH <= 320) {
			keyboardHeight = (int) (screenW * 20 / 40 + 0.5f);
		} else if (screenH <= 480) {
			keyboardHeight = (int) (screenW * 25 / 40 + 0.5f);
		} else {
			keyboardHeight = (int) (screenW * 28 / 40 + 0.5f);
		}

		LayoutParams layoutParams = new LayoutParams(screenW, keyboardHeight);
		keyboardGrid.setLayoutParams(layoutParams);

		enterButton = (ImageView) findViewById(R.id.set_password_enter);
		// The enter key gets a quarter of the keyboard height, again by integer division: 336/4 =
		// 84.
		LayoutParams layoutParams2 = new LayoutParams(screenW,
				(int) (keyboardHeight / 4 + 0.5f));
		enterButton.setLayoutParams(layoutParams2);
		LinearLayout mainLinearLayout = (LinearLayout) findViewById(R.id.input);

		// setTextSize(float) takes scaled pixels, so the tip is 14, 18 or 22 sp across the same
		// height bands.
		if (screenH <= 320) {
			setPasswordTip.setTextSize(14);
		} else if (screenH <= 480) {
			setPasswordTip.setTextSize(18);
		} else {
			setPasswordTip.setTextSize(22);
		}

		// The adapter is built with the current step, so every routing path must set step before
		// calling showPasswordSetup.
		PrivacyKeypadAdapter keypadAdapter = new PrivacyKeypadAdapter(this,
				passwordEdit, setPasswordTip, countTip, enterButton,
				inputLayout, step, handler);
		keyboardGrid.setAdapter(keypadAdapter);
		updateStep(step);

		onPasswordViewReady();
	}

	private void onPasswordViewReady() {

	}

	/**
	 * True when the preference password is not all digits or its length is outside 3..15; "12" and
	 * "12a4" are invalid, "1234" is valid.
	 */
	private boolean isInvalidPassword() {
		return !(ApnHelper.isAllDigits(preferences.getPrivatePwd()))
				|| preferences.getPrivatePwd().length() < 3
				|| preferences.getPrivatePwd().length() > 15;
	}

	final void openPrivacySpace() {
		// 进入隐私空间
		Intent intent = new Intent(this, PrivacySpace.class);
		// Import data is forwarded either as the whole number list or, when that is null, as the
		// single item id plus the EXTRA_ITEM_SMS_OR_CALLOG value from this intent, which defaults
		// to 0.
		if (fromImport) {
			if (selectedNumbers != null) {
				intent.putStringArrayListExtra(EXTRA_CONTACT_NUMS,
						selectedNumbers);
			} else {
				int receiverType = getIntent().getIntExtra(
						EXTRA_ITEM_SMS_OR_CALLOG, 0);
				intent.putExtra(EXTRA_ITEM_SMS_OR_CALLOG, receiverType);
				intent.putExtra(EXTRA_CONTACT_NUM_ITEM, selectedItemId);
			}
		}

		// 处理携带隐私联系人的请求
		extras = getIntent().getExtras();
		// The contact is forwarded only while ControlService.showPrivateContact is set and
		// keyText equals that contact's stored password.
		if (extras != null && ControlService.showPrivateContact) {
			CallRecord privateContact = (CallRecord) extras
					.getSerializable("private_contact");
			if (privateContact != null) {
				if (privateDataManager.getPassword(privateContact.passwordId).equals(
						keyText)) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("private_contact",
							privateContact);
					intent.putExtras(bundle);
					// NEW_TASK with CLEAR_TOP brings an existing PrivacySpace in the task forward
					// and closes the activities above it.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				}
			}
			// The field is cleared after the check, and each call reads the extras from the intent
			// again.
			extras = null;
		}
		startActivity(intent);
	}

	final void importPrivateContacts() {
		// Dialog 6 is shown before KeyBoardVerifyThread starts, so progress is on screen from the
		// start of the import.
		showDialog(6);
		new KeyBoardVerifyThread(this).start();
	}

	protected Dialog onCreateDialog(int id) {
		// Each managed dialog id is built only on its first showDialog, so titleText and
		// messageText are fixed into dialogs 1 and 5 at that moment.
		Dialog dialog = null;
		switch (id) {
		case 1:
			dialog = new AlertDialog.Builder(this)
					.setTitle(titleText)
					.setMessage(messageText)
					.setCancelable(false)
					.setPositiveButton(R.string.label_ok,
							new DialogResultListener(this)).create();
			break;

		case 6: {
			ProgressDialog p = new ProgressDialog(this);
			dialog = p;
			p.setIndeterminate(false);
			p.setMessage(getString(R.string.is_importing_private));
			break;
		}

		case 7:
			dialog = new AlertDialog.Builder(this)
					.setTitle(getString(R.string.prompt))
					.setMessage(getString(R.string.import_private_finish))
					.setPositiveButton(R.string.label_ok,
							new KeyBoardCancelListener(this)).create();
			break;

		case 3: {
			AlertDialog p = new AlertDialog.Builder(this)
					.setTitle(R.string.create_new_privacy_space)
					.setMessage(R.string.create_privacy_space_tip)
					.setPositiveButton(R.string.view_details,
							new KeyBoardVipOnlyDetailsListener(this))
					.setNegativeButton(R.string.cancel,
							new KeyBoardVipOnlyCancelListener(this)).create();
			dialog = p;
			// The dismiss listener runs however dialog 3 is closed, whether by either button or
			// otherwise.
			p.setOnDismissListener(new KeyBoardVipOnlyDismissListener(this));
		}
			break;

		case 4: {
			AlertDialog p = new AlertDialog.Builder(this)
					.setTitle(R.string.create_new_privacy_space)
					.setMessage(R.string.open_privacy_space_notify)
					.setPositiveButton(R.string.open_now,
							new KeyBoardGuideListener(this))
					.setNegativeButton(R.string.cancel,
							new KeyBoardCloseListener(this)).create();
			dialog = p;
			p.setOnDismissListener(new KeyBoardDismissListener(this));
		}
			break;

		case 5: {
			dialog = new AlertDialog.Builder(this).setTitle(titleText)
					.setMessage(messageText)
					.setPositiveButton(R.string.upgrade_now,
							new VipUpgradeListener(this))
					.setNeutralButton(R.string.import_select,
							new KeyBoardResetListener(this))
					.setNegativeButton(R.string.label_cancel,
							new KeyBoardFinishListener(this)).create();
		}
			break;

		default:
			// Unknown ids fall back to Activity's default, which returns null.
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retval = true;

		// Back while ControlService.pendingFlag is set clears the flag, sends the task to the
		// background and finishes, and consumes the key; any other key gets the default handling.
		if ((KeyEvent.KEYCODE_BACK == keyCode) && ControlService.pendingFlag) {
			ControlService.pendingFlag = false;
			moveTaskToBack(true);
			finish();
		} else {
			retval = super.onKeyDown(keyCode, event);
		}

		return retval;
	}

	protected void onResume() {
		super.onResume();
		// This runs before the action check below, so that check still runs even when this branch
		// finishes the activity.
		if (pendingOpen) {
			pendingOpen = false;
			if (preferences.getNewUserLevel() == 4) {
				step = stepFive;
				showPasswordSetup();
			} else {
				finish();
			}
		}

		Intent intent = getIntent();

		String action = intent.getAction();
		// When the activity is launched with an action equal to AppConfig.controlServiceName, it
		// sets ControlService.pendingFlag, so a later back press takes the path in onKeyDown;
		// calling equals on the constant also handles a null action.
		if (AppConfig.controlServiceName.equals(action)) {
			ControlService.pendingFlag = true;
		}

	}

}
