/*
 * First-use wizard whose ViewFlipper pages are changed by horizontal flings. The touch path runs
 * from the flipper, through onTouch, into a GestureDetector, and ends in onFling. The
 * shake-to-answer page shows a gesture demo when CallEndHelper reports the phone model as
 * supported, and a compatibility prompt when it does not. The page's checkbox writes the
 * shake-connect setting into Preferences through onCheckedChanged. Several package-visible final
 * methods, such as createShakeDialog, showCompatibilityDialog and playBellAndVibrate, are there
 * for the listener classes that receive this activity.
 */
package com.jallaren.callcontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.service.CallEndHelper;
import com.jallaren.cc.service.ControlCallback;
import com.jallaren.cc.service.ShakeSensor;

public class SoftWizardActivity extends Activity implements
		GestureDetector.OnGestureListener, View.OnTouchListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Cancelled in onPause when non-null.
	 */
	AlertDialog dialog;
	Preferences preferences;
	ShakeSensor shakeSensor;
	private ControlCallback shakeCallback;
	private GestureDetector gestureDetector; // 监听手势
	private ViewFlipper flipper;
	CheckBox shakeCheckBox;
	private View gestureWrapper;
	private View compatibilityLayout;
	private View titleArea;
	/**
	 * Set in onCreate from CallEndHelper.isModelSupported before initViews reads it.
	 */
	private boolean shakeEnabled = false;

	/**
	 * Builds the shake demo dialog, hiding the sensitivity labels, seek bar and help text, and
	 * starts the gesture animation. A new ShakeSensor and callback are created on every call, and
	 * the message view is handed to that callback. The dialog is returned but not shown.
	 */
	final AlertDialog createShakeDialog(Context context) {
		View demoView = LayoutInflater.from(context).inflate(
				R.layout.try_shake_dialog_view, null);
		ImageView gesture = (ImageView) demoView
				.findViewById(R.id.try_shake_dialog_gesture_img);
		LinearLayout lowHigh = (LinearLayout) demoView
				.findViewById(R.id.show_sensitivity_low_high);
		lowHigh.setVisibility(View.GONE);
		final TextView message = (TextView) demoView
				.findViewById(R.id.try_shake_dialog_message_text);
		message
				.setText(getString(R.string.first_use_guide_try_shake_to_answer_dialog_default_message));
		message.setTextColor(Color.WHITE);
		TextView seekText = (TextView) demoView
				.findViewById(R.id.try_shake_dialog_seek_text);
		seekText.setVisibility(View.GONE);
		TextView seekHelp = (TextView) demoView
				.findViewById(R.id.try_shake_dialog_seek_help);
		seekHelp.setVisibility(View.GONE);
		SeekBar seek = (SeekBar) demoView
				.findViewById(R.id.try_shake_dialog_seek);
		seek.setVisibility(View.GONE);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(getString(R.string.first_use_guide_try_shake_to_answer_dialog_title));
		builder.setView(demoView);
		builder
				.setNegativeButton(
						R.string.first_use_guide_try_shake_to_answer_dialog_close_btn,
						new SoftWizardDismissListener(this));
		builder.setOnCancelListener(new SoftWizardCancelListener(this));
		AlertDialog shakeDialog = builder.create();

		Animation anim = AnimationUtils.loadAnimation(context,
				R.anim.try_shake_gesture);
		gesture.setAnimation(anim);
		anim.start();

		shakeSensor = new ShakeSensor(context);
		shakeCallback = new SoftWizardShakeTestListener(this, message);
		shakeSensor.setShakeListener(shakeCallback);

		return shakeDialog;
	}

	/**
	 * Requires preferences and shakeEnabled to be set, which onCreate does before calling this.
	 */
	private void initViews() {

		flipper = (ViewFlipper) findViewById(R.id.flipper);

		gestureWrapper = findViewById(R.id.first_use_guide_shake_to_answer_gesure_wrapper_layout);
		compatibilityLayout = findViewById(R.id.first_use_guide_shake_to_answer_check_compatibility_layout);

		shakeCheckBox = (CheckBox) findViewById(R.id.first_use_guide_shake_to_answer_checkbox);
		// The listener is attached before setChecked below, so setChecked can invoke
		// onCheckedChanged during setup whenever it changes the box state.
		shakeCheckBox.setOnCheckedChangeListener(this);

		// Supported models show the tappable gesture demo and store shake-connect as on; other
		// models show the compatibility layout, which leads to the next page, and store it as off.
		if (shakeEnabled) {
			compatibilityLayout.setVisibility(View.GONE);
			gestureWrapper.setVisibility(View.VISIBLE);
			shakeCheckBox.setChecked(true);
			preferences.setShakeConnectCall(true);
			gestureWrapper.setOnClickListener(new SoftWizardShowDialogListener(this));
			
			Animation shakeAnim = AnimationUtils.loadAnimation(this,
					R.anim.shake_pause_shake);
			// A repeat count of 3 plays the animation four times in total: once, then three
			// restarts.
			shakeAnim.setRepeatCount(3);
			shakeAnim.setRepeatMode(Animation.RESTART);
			gestureWrapper.setAnimation(shakeAnim);
			shakeAnim.start();
		} else {
			compatibilityLayout.setVisibility(View.VISIBLE);
			gestureWrapper.setVisibility(View.GONE);
			shakeCheckBox.setChecked(false);
			shakeCheckBox.setText(R.string.first_use_guide_shake_to_answer_checkbox_close_text);
			preferences.setShakeConnectCall(false);
			compatibilityLayout.setOnClickListener(new SoftWizardNextListener(this));
		}

		titleArea = findViewById(R.id.first_use_guide_sliptab_wizard_title_area);
		titleArea.setOnClickListener(new SoftWizardFinishListener(this));

		gestureDetector = new GestureDetector(this);
		flipper.setOnTouchListener(this);
		// onTouch returns the detector's result, which is false for the down event; because the
		// flipper is long-clickable, its own touch handling consumes the down, so later move and
		// up events still reach the detector and flings are recognised.
		flipper.setLongClickable(true); // 使控件可以获得焦点并且支持所有的手势和轨迹球事件
	}

	final void showCompatibilityDialog() {
		AlertDialog alert = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.compatible_dialog_title))
				.setMessage(getString(R.string.compatible_dialog_message))
				.setPositiveButton(
						getString(R.string.compatible_dialog_yes), new SoftWizardShakeOnListener(this))
				.setNegativeButton(
						getString(R.string.compatible_dialog_no), new SoftWizardShakeOffListener(this))
				.create();
		alert.show();
	}

	/**
	 * Plays the bell sound once and vibrates for 500 ms at the same time.
	 */
	final void playBellAndVibrate() {
		MediaPlayer player = MediaPlayer.create(this, R.raw.jallaren_bell);
		player.setOnCompletionListener(new MediaCompletionListener(this));
		player.start();

		Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(500);
	}

	/**
	 * Slides the incoming page from one parent width to the right into place over 500 ms, speeding
	 * up as it goes; it is paired with createOutToLeftAnimation for forward flings.
	 */
	protected Animation createInFromRightAnimation() {

		Animation slideInFromRightAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		slideInFromRightAnimation.setDuration(500);
		slideInFromRightAnimation
				.setInterpolator(new AccelerateInterpolator());

		return slideInFromRightAnimation;
	}

	protected Animation createOutToLeftAnimation() {
		// 动画效果：相对于父容器，从原点运动到左一屏，时间500ms
		Animation slideOutToLeftAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		slideOutToLeftAnimation.setDuration(500);
		slideOutToLeftAnimation.setInterpolator(new AccelerateInterpolator());

		return slideOutToLeftAnimation;
	}

	protected Animation createInFromLeftAnimation() {
		// 动画效果：相对于父容器，从左一屏运动到原点位置，时间500ms
		Animation slideInFromLeftAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		slideInFromLeftAnimation.setDuration(500);
		slideInFromLeftAnimation.setInterpolator(new AccelerateInterpolator());

		return slideInFromLeftAnimation;
	}

	/**
	 * Mirror of the left slide: moves the current page one parent width to the right and is paired
	 * with createInFromLeftAnimation for backward flings.
	 */
	protected Animation createOutToRightAnimation() {
		Animation slideOutToRightAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		slideOutToRightAnimation.setDuration(500);// ms
		slideOutToRightAnimation.setInterpolator(new AccelerateInterpolator());

		return slideOutToRightAnimation;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.getId() == R.id.first_use_guide_shake_to_answer_checkbox) { // 若状态改变的是shakeCheckBox
			if (isChecked) {
				// The compatibility dialog appears only when shake-connect was previously off and
				// the model is unsupported. The setting is still stored as on straight away,
				// before the user answers.
				if (preferences.getShakeConnectCall() == false) {
					if (!CallEndHelper.isModelSupported(this)) {
						showCompatibilityDialog();
					}
				}
				preferences.setShakeConnectCall(true);
				shakeCheckBox.setText(R.string.first_use_guide_shake_to_answer_checkbox_open_text);
			} else {
				preferences.setShakeConnectCall(false);
				shakeCheckBox.setText(R.string.first_use_guide_shake_to_answer_checkbox_close_text);
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);/* ！窗口无标题 */
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_page_wzard);

		this.getWindow().setWindowAnimations(android.R.style.Animation_Dialog);

		preferences = new Preferences();

		// Evaluated once per creation; initViews chooses its layout from this value.
		shakeEnabled = CallEndHelper.isModelSupported(this);

		initViews();
	}

	@Override
	public boolean onDown(MotionEvent paramMotionEvent) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		// A fling counts as leftward when the finger moves more than 100 px left at over 200 px/s;
		// e.g. x going from 400 to 250 at 800 px/s qualifies. The rightward case mirrors this.
		if (e1.getX() - e2.getX() > 100 && Math.abs(velocityX) > 200) {
			if (flipper.getCurrentView().getId() == R.id.first_use_guide_shake_to_answer_layout) {
				flipper.setInAnimation(createInFromRightAnimation());
				flipper.setOutAnimation(createOutToLeftAnimation());
				flipper.showNext();
			} else if (flipper.getCurrentView().getId() == R.id.first_use_guide_sliptab_wizard_layout) {
				finish();
				SoftWizardActivity.this.overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
			}
		} else if (e2.getX() - e1.getX() > 100 && Math.abs(velocityX) > 200) {
			// Backward flings only act on the slip-tab page, returning to the shake page.
			if (flipper.getCurrentView().getId() == R.id.first_use_guide_sliptab_wizard_layout) {
				flipper.setInAnimation(createInFromLeftAnimation());
				flipper.setOutAnimation(createOutToRightAnimation());
				flipper.showPrevious();
			}
		}
		// Always returns false, whether or not a page changed.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent paramMotionEvent) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancels any open dialog when the activity loses the foreground.
		if (dialog != null) {
			dialog.cancel();
		}
	}

	@Override
	public boolean onScroll(MotionEvent paramMotionEvent1,
			MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent paramMotionEvent) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent paramMotionEvent) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
}
