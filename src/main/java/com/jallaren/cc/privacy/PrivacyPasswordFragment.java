/*
 * Drives the privacy-space entry screen. It chooses between a first-use guide, a numeric keypad
 * for entering or adding a password, and a dialog asking for a password kept in preferences, then
 * reacts to results posted back through handleMessage. Two fields steer it. privacyState is 2 once
 * a password exists in ContactDb or as the "private_password" preference, and 1 otherwise.
 * currentStep picks the page within state 2 and is handed to PrivacyKeypadAdapter. onCreate sets
 * both, onResume re-derives them, and createView runs refreshPage, which leaves the chosen page in
 * areaPositionPref.
 */
package com.jallaren.cc.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallaren.ApnHelper;
import com.jallaren.callcontrol.ActivityModule;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.db.ContactDb;
import com.jallaren.cc.db.UserDataManager;

public class PrivacyPasswordFragment extends ActivityModule {
    public static String currentStepKey = "current_step";
    private final int stepOne = 1;
    private final int stepTwo = 2;
    private final int stepThree = 3;
    private final int stepFour = 4;
    private final int stepFive = 5;
    private final int stepSix = 6;
    private final int stepSeven = 7;
    /**
     * Set true by showSetPasswordView. handleMessage, chooseStartPage, showGuideOrPassword and the
     * dialog branch of refreshPage set it back to false when they inflate another layout.
     */
    boolean isSetPasswordView = false;
    /**
     * Page selector within state 2. In refreshPage, 11 goes through showGuideOrPassword and 5
     * through chooseStartPage. 10 with an unusable preference password opens the password dialog;
     * any other case opens the keypad, whose hint comes from updatePasswordHint.
     */
    public int currentStep = 11;
    private String confirmedPassword = "";
    private String dialogTitle = "";
    private String dialogMessage = "";
    private int privacyState;
    /**
     * Attached to the guide's btnPrivate button by setupPrivateButton.
     */
    View.OnClickListener goPrivateListener = new PrivacySpacePasswordClickListener(this);
    private View dialogView;
    EditText passwordInput;
    private EditText setPasswordInput;
    TextView hintText;
    private TextView tipText;
    private TextView countTip;
    private ImageView enterImage;
    private GridView keyboardGrid;
    private LinearLayout inputLayout;
    /**
     * ContactDb singleton used to test for and add stored passwords. It is assigned in onCreate,
     * so the page methods need onCreate to have run first.
     */
    ContactDb passwordStore;
    /**
     * Never set true in this class. The next onResume in state 2 clears it and, at new-user level
     * 4, reopens the add-password keypad at step 5 instead of resetting the step.
     */
    public boolean refreshPending = false;
    private Dialog passwordDialog;
    /**
     * Created in onCreate and read by onResume and the page-choosing methods, so onCreate must run
     * first.
     */
    public com.jallaren.cc.config.Preferences privacyPreferences;
    public final String viewTypeKey = "view_type";
    boolean dismissed = false;
    boolean dismissForVip = false;
    boolean vipActivityStarted = false;

    public PrivacyPasswordFragment(Context context, Activity activity, Handler handler) {
        super(context, activity, handler);
    }

    void applyStep(int step) {
        switch (step) {
        }
        return;
    }

    /**
     * Reached from refreshPage at step 5. At new-user level 4 or 1, a stored password reopens the
     * keypad at step 5, and no stored password falls back to step 11 and showGuideOrPassword. At
     * any other level, an empty page is set and dialog 3 is shown.
     */
    private void chooseStartPage() {
        if (this.privacyPreferences.getNewUserLevel() == 4 || this.privacyPreferences.getNewUserLevel() == 1) {
            if (this.passwordStore.hasPassword()) {
                this.currentStep = 5;
                showSetPasswordView();
                return;
            }
            this.currentStep = 11;
            showGuideOrPassword();
            return;
        } else {
            this.areaPositionPref = LayoutInflater.from(this.context).inflate(R.layout.empty_layout, null);
            this.isSetPasswordView = false;
            showDialog(3);
        }
    }

    /**
     * Builds the password dialog but does not show it; callers call show. Its hint text and input
     * field are kept in hintText and passwordInput. OK goes to PasswordCheckClickListener, cancel
     * to DialogShowingClickListener and keys to DialogBackKeyListener, and each of them receives
     * this fragment.
     */
    private Dialog createPasswordDialog() {
        this.dialogView = LayoutInflater.from(this.context).inflate(R.layout.input_psw_dialog, null);
        this.hintText = (TextView) this.dialogView.findViewById(R.id.input_passwd_tip);
        this.passwordInput = (EditText) this.dialogView.findViewById(R.id.passwd_input_et);
        return new AlertDialog.Builder(this.activity).setTitle(R.string.set_private_space_password).setView(this.dialogView).setPositiveButton(R.string.label_ok, new PasswordCheckClickListener(this)).setNegativeButton(R.string.cancel, new DialogShowingClickListener(this)).setOnKeyListener(new DialogBackKeyListener(this)).create();
    }

    /**
     * The guide is shown while the first-entry flag is set or no password exists anywhere. A
     * stored password opens the keypad at step 10. A password held only in preferences either gets
     * the password dialog, when isPasswordInvalid reports it unusable, or is moved into the store,
     * after which the keypad opens at step 10.
     */
    private void showGuideOrPassword() {
        // The empty layout is the fallback page. Only the guide and keypad branches replace it, so
        // after the dialog branch createView returns this empty page behind the dialog.
        areaPositionPref = LayoutInflater.from(this.context).inflate(R.layout.empty_layout, null);
        this.isSetPasswordView = false;
        if (this.privacyPreferences.getFirstEnterGuidePage() || (!this.passwordStore.hasPassword() && !this.privacyPreferences.containskey("private_password"))) {
            this.areaPositionPref = LayoutInflater.from(this.context).inflate(R.layout.private_guide, null);
            UserDataManager.logEvent(this.activity, 700, this.privacyPreferences.getNewUserLevel());
            setGuideHints();
            setupPrivateButton();
            setupEncryptImage();
        } else if (!this.privacyPreferences.getFirstEnterGuidePage() && !this.passwordStore.hasPassword() && !this.privacyPreferences.containskey("private_password")) {
            this.currentStep = 2;
            showSetPasswordView();
        } else if (this.passwordStore.hasPassword() || !this.privacyPreferences.containskey("private_password")) {
            this.currentStep = 10;
            showSetPasswordView();
        } else if (isPasswordInvalid()) {
            this.passwordDialog = createPasswordDialog();
            this.passwordDialog.show();
        } else {
            // The id returned by addPassword becomes the current password id. The preference key
            // is then removed, so later checks see only the stored password, and onResume picks
            // step 10 instead of 11.
            this.privacyPreferences.setCurrentPrivatePwdId(this.passwordStore.addPassword(this.privacyPreferences.getPrivatePwd()));
            this.privacyPreferences.removekey("private_password");
            this.currentStep = 10;
            showSetPasswordView();
        }
    }

    /**
     * Inflates the keypad page and sizes it from the display. The grid is as wide as the screen,
     * and its height is a fraction of that width chosen by screen height. The enter image gets a
     * quarter of the grid height, and the tip text size follows the same height thresholds.
     */
    final void showSetPasswordView() {
        this.areaPositionPref = LayoutInflater.from(this.context).inflate(R.layout.set_password, null);
        this.isSetPasswordView = true;
        this.setPasswordInput = null;
        this.setPasswordInput = (EditText) this.areaPositionPref.findViewById(R.id.set_password_et);
        this.setPasswordInput.setOnTouchListener(new TouchConsumeListener(this));
        this.tipText = (TextView) this.areaPositionPref.findViewById(R.id.set_psw_tip);
        this.countTip = (TextView) this.areaPositionPref.findViewById(R.id.password_count_tip);
        this.inputLayout = (LinearLayout) this.areaPositionPref.findViewById(R.id.setpassword_ed_linear);
        ((TextView) this.areaPositionPref.findViewById(R.id.title_3_name)).setVisibility(View.GONE);
        this.keyboardGrid = null;
        this.keyboardGrid = (GridView) this.areaPositionPref.findViewById(R.id.keyboard);
        Display defaultDisplay = this.activity.getWindowManager().getDefaultDisplay();
        int width = defaultDisplay.getWidth();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        int gridHeight;
        // Worked example for a 480-pixel-wide screen taller than 480 pixels: 480*28 = 13440, and
        // 13440/40 = 336 in integer division. Adding 0.5 and truncating keeps 336, and the enter
        // image then gets 336/4 = 84. Under the 320 threshold the grid would be 480*18/40 = 216.
        if (displayMetrics.heightPixels <= 320) {
            gridHeight = (int) ((((float) ((width * 18) / 40)) + 0.5f));
        } else if (displayMetrics.heightPixels <= 480) {
            gridHeight = (int) ((((float) ((width * 22) / 40)) + 0.5f));
        } else {
            gridHeight = (int) ((((float) ((width * 28) / 40)) + 0.5f));
        }
        this.keyboardGrid.setLayoutParams(new LinearLayout.LayoutParams(width, gridHeight));
        this.enterImage = (ImageView) this.areaPositionPref.findViewById(R.id.set_password_enter);
        this.enterImage.setLayoutParams(new LinearLayout.LayoutParams(width, (int) (((float) ((gridHeight / 4) + 0.5d)))));
        LinearLayout linearLayout = (LinearLayout) this.areaPositionPref.findViewById(R.id.input);
        if (displayMetrics.heightPixels <= 320) {
            this.tipText.setTextSize(14.0f);
        } else if (displayMetrics.heightPixels <= 480) {
            this.tipText.setTextSize(18.0f);
        } else {
            this.tipText.setTextSize(22.0f);
        }
        // currentStep is passed by value, so the adapter keeps the step it was built with until
        // showSetPasswordView runs again. Set currentStep before calling this method.
        PrivacyKeypadAdapter adapter = new PrivacyKeypadAdapter(this.activity, this.setPasswordInput, this.tipText, this.countTip, this.enterImage, this.inputLayout, this.currentStep, this.handler);
        this.keyboardGrid.setAdapter(adapter);
        applyStep(this.currentStep);
        updatePasswordHint();
    }

    /**
     * Steps 2 and 10 and any unlisted step share the please-input hint. Step 5 asks to add a
     * password and step 7 asks for the old one.
     */
    private void updatePasswordHint() {
        switch (this.currentStep) {
            case 2:
            case 10:
                this.tipText.setText(R.string.please_input_password);
                break;
            case 5:
                this.tipText.setText(R.string.private_add_one_passwd);
                break;
            case 7:
                this.tipText.setText(R.string.enter_old_password);
                break;
            default:
                this.tipText.setText(R.string.please_input_password);
                break;
        }
    }

    // A stored legacy password is usable only if it passes the digit check and is 3 to 15 long
    private boolean isPasswordInvalid() {
        return !ApnHelper.isAllDigits(this.privacyPreferences.getPrivatePwd()) || this.privacyPreferences.getPrivatePwd().length() < 3 || this.privacyPreferences.getPrivatePwd().length() > 15;
    }

    final void openPrivacySpace() {
        this.activity.startActivity(new Intent(this.activity, PrivacySpace.class));
    }

    /**
     * Progress dialog 6 is shown before the loader thread starts. Message 707 later dismisses
     * dialog 6 and shows dialog 7, so dialog 6 must already be up when that message arrives.
     */
    final void startImport() {
        showDialog(6);
        new PrivacySpaceLoaderThread(this).start();
    }

    void refreshView() {
        refreshPage();
    }

    private void setGuideHints() {
        ((TextView) this.areaPositionPref.findViewById(R.id.private_encrypt_hidden_desc1)).setText(this.context.getString(R.string.private_guide_hint1));
        ((TextView) this.areaPositionPref.findViewById(R.id.private_encrypt_hidden_desc2)).setText(this.context.getString(R.string.private_guide_hint2));
        ((TextView) this.areaPositionPref.findViewById(R.id.private_encrypt_hidden_desc3)).setText(this.context.getString(R.string.private_guide_hint3));
        ((TextView) this.areaPositionPref.findViewById(R.id.private_encrypt_hidden_desc4)).setText(this.context.getString(R.string.private_guide_hint4));
    }

    private void setupPrivateButton() {
        Button button = (Button) this.areaPositionPref.findViewById(R.id.btnPrivate);
        button.setText(this.context.getString(R.string.goto_private_space));
        button.setOnClickListener(this.goPrivateListener);
    }

    private void setupEncryptImage() {
        ((ImageView) this.areaPositionPref.findViewById(R.id.encrypt_image)).setImageResource(R.drawable.space);
    }

    /**
     * Builds dialogs by id only while privacyState is 2; state 1 or an unknown id returns null.
     * Ids 1 and 5 read dialogTitle and dialogMessage, which is why handleMessage sets those two
     * fields before showing either dialog.
     */
    @Override
    public Dialog createDialog(int id) {
        switch (this.privacyState) {
            case 2:
                switch (id) {
                    case 1:
                        return new AlertDialog.Builder(this.activity).setTitle(this.dialogTitle).setMessage(this.dialogMessage).setCancelable(false).setPositiveButton(R.string.label_ok, new ModeDialogClickListener(this)).create();
                    case 3:
                        AlertDialog alertCreatePrivate = new AlertDialog.Builder(this.activity).setTitle(R.string.create_new_privacy_space).setMessage(R.string.create_privacy_space_tip).setPositiveButton(R.string.view_details, new VipUpgradeClickListener(this)).setNegativeButton(R.string.cancel, new CancelDialogClickListener(this)).create();
                        alertCreatePrivate.setOnDismissListener(new DialogDismissListener(this));
                        return alertCreatePrivate;
                    case 4:
                        AlertDialog privacyNotifyDialog = new AlertDialog.Builder(this.activity).setTitle(R.string.create_new_privacy_space).setMessage(R.string.open_privacy_space_notify).setPositiveButton(R.string.open_now, new PrivacySpaceMessageListener(this)).setNegativeButton(R.string.cancel, new EmptyDialogClickListener(this)).create();
                        privacyNotifyDialog.setOnDismissListener(new PrivacySpaceDismissListener(this));
                        return privacyNotifyDialog;
                    case 5:
                        return new AlertDialog.Builder(this.activity).setTitle(this.dialogTitle).setMessage(this.dialogMessage).setPositiveButton(R.string.upgrade_now, new PrivacySpaceVipUpgradeListener(this)).setNeutralButton(R.string.import_select, new PrivacySpaceRetryListener(this)).setNegativeButton(R.string.label_cancel, new PrivacySpaceNoOpDialogListener(this)).create();
                    case 6:
                        ProgressDialog privacyLoadingDialog = new ProgressDialog(this.context);
                        privacyLoadingDialog.setIndeterminate(false);
                        privacyLoadingDialog.setMessage(this.context.getString(R.string.is_importing_private));
                        return privacyLoadingDialog;
                    case 7:
                        return new AlertDialog.Builder(this.activity).setTitle(this.context.getString(R.string.prompt)).setMessage(this.context.getString(R.string.import_private_finish)).setPositiveButton(R.string.label_ok, new PrivacySpaceIgnoreListener(this)).create();
                    default:
                        break;
                }
        }
        return null;
    }

    /**
     * Rebuilds the page on every call and returns whatever refreshPage left in areaPositionPref.
     * handleMessage 2345 calls it after changing privacyState and ignores the returned view.
     */
    @Override
    public View createView() {
        refreshView();
        return this.areaPositionPref;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    /**
     * The store and preferences are set up before anything reads them. The state is derived from
     * whether a stored or preference password exists, and state 1 keeps the default step 11.
     * onResume then runs so its rules apply immediately.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.passwordStore = ContactDb.getInstance();
        this.privacyPreferences = new Preferences();
        if (this.passwordStore.hasPassword() || this.privacyPreferences.containskey("private_password")) {
            this.privacyState = 2;
            this.currentStep = 11;
        } else {
            this.privacyState = 1;
        }
        onResume();
    }

    /**
     * 700 takes the confirmed password from obj and shows it in dialog 1. 701 opens PrivacySpace.
     * 703 flags the password change and opens PrivacySetActivity. 704 and 705 show dialog 1 with
     * an error or a finish text. 706 offers import dialog 5. 707 swaps progress dialog 6 for
     * dialog 7. 2345 switches privacyState and rebuilds the view.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 700:
                this.confirmedPassword = (String) msg.obj;
                this.dialogTitle = this.context.getString(R.string.password_confirm_success);
                this.dialogMessage = this.context.getString(R.string.dial_enter_space_tip, this.confirmedPassword);
                this.areaPositionPref = LayoutInflater.from(this.context).inflate(R.layout.empty_layout, null);
                this.isSetPasswordView = false;
                this.currentStep = 1;
                // In state 2 with no refresh pending, onResume replaces the step just set with 10
                // or 11 before dialog 1 appears.
                onResume();
                showDialog(1);
                break;
            case 701:
                openPrivacySpace();
                break;
            case 703:
                this.dialogTitle = this.context.getString(R.string.change_password);
                this.dialogMessage = this.context.getString(R.string.password_modify_success);
                this.areaPositionPref = LayoutInflater.from(this.context).inflate(R.layout.empty_layout, null);
                this.isSetPasswordView = false;
                PrivacySetActivity.passwordChanged = true;
                this.activity.startActivity(new Intent(this.activity, PrivacySetActivity.class));
                break;
            case 704:
                this.dialogTitle = this.context.getString(R.string.PASSWORD_ERROR);
                this.dialogMessage = this.context.getString(R.string.passwd_exsit_error);
                this.areaPositionPref = LayoutInflater.from(this.context).inflate(R.layout.empty_layout, null);
                this.isSetPasswordView = false;
                onResume();
                showDialog(1);
                // The step is set after onResume here, so onResume's reset does not overwrite it,
                // and the next refreshPage goes through chooseStartPage. Message 705 likewise
                // leaves step 6, which opens the keypad with the default hint.
                this.currentStep = 5;
                break;
            case 705:
                this.dialogTitle = this.context.getString(R.string.new_privacy_space_finish_title);
                this.dialogMessage = this.context.getString(R.string.new_privacy_space_finish_content, (String) msg.obj);
                this.areaPositionPref = LayoutInflater.from(this.context).inflate(R.layout.empty_layout, null);
                this.isSetPasswordView = false;
                onResume();
                showDialog(1);
                this.currentStep = 6;
                break;
            case 706:
                this.dialogTitle = this.context.getString(R.string.private_space);
                this.dialogMessage = this.context.getString(R.string.import_original_private_tip);
                showDialog(5);
                break;
            case 707:
                this.activity.dismissDialog(6);
                showDialog(7);
                break;
            case 2345:
                // obj is compared with boxed Integers, so only an Integer 1 or 2 changes the
                // state. Any other value leaves the state as it is, and a null obj throws
                // NullPointerException.
                if (msg.obj.equals(1)) {
                    this.privacyState = 1;
                    createView();
                } else if (msg.obj.equals(2)) {
                    this.privacyState = 2;
                    createView();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu) {
        menu.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    /**
     * Any stored password forces state 2 and marks the guide as seen; with none, the guide is
     * flagged for next time. A pending refresh at level 4 reopens the add-password keypad;
     * otherwise the step goes back to 10, or to 11 while only a legacy password exists.
     */
    @Override
    public void onResume() {
        if (ContactDb.getInstance().hasPassword() || this.privacyPreferences.containskey("private_password")) {
            this.privacyPreferences.setFirstEnterGuidePage(false);
            this.privacyState = 2;
        }
        if (this.privacyState == 2) {
            if (this.refreshPending) {
                this.refreshPending = false;
                if (this.privacyPreferences.getNewUserLevel() == 4) {
                    this.currentStep = 5;
                    showSetPasswordView();
                }
            } else {
                // A legacy password with none in the store takes step 11, which migrates it.
                this.currentStep = ContactDb.getInstance().hasPassword() ? 10 : 11;
            }
        } else {
            this.privacyPreferences.setFirstEnterGuidePage(true);
        }
        // Clearing the keypad field here and in onPause means a partly typed password does not
        // survive leaving and returning to the screen.
        if (this.setPasswordInput != null) {
            this.setPasswordInput.setText("");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        return false;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onPause() {
        if (this.setPasswordInput != null) {
            this.setPasswordInput.setText("");
        }
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
    }

    /**
     * State 1 always gets the guide page. In state 2, step 11 goes through showGuideOrPassword,
     * and step 10 with an unusable preference password gets an empty page under the password
     * dialog. Step 5 goes through chooseStartPage, and any other step opens the keypad.
     */
    public void refreshPage() {
        if (this.privacyState == 1) {
            this.areaPositionPref = LayoutInflater.from(this.context).inflate(R.layout.private_guide, null);
            UserDataManager.logEvent(this.activity, 700, this.privacyPreferences.getNewUserLevel());
            setGuideHints();
            setupPrivateButton();
            setupEncryptImage();
        } else if (this.currentStep == 11) {
            showGuideOrPassword();
        } else if (this.currentStep == 10 && isPasswordInvalid()) {
            this.areaPositionPref = LayoutInflater.from(this.context).inflate(R.layout.empty_layout, null);
            this.isSetPasswordView = false;
            this.passwordDialog = createPasswordDialog();
            this.passwordDialog.show();
        } else if (this.currentStep == 5) {
            chooseStartPage();
        } else {
            showSetPasswordView();
        }
    }
}
