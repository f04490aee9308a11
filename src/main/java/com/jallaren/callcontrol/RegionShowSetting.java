/*
 * Lets the user drag a toast image to the screen position where toasts should appear, and stores
 * that position in Preferences. buildContentLayout places an ImageButton in an AbsoluteLayout at
 * the saved X and Y. A stored value of -1 means "use the default": horizontally centered for X,
 * and about one-thirteenth of the way down for Y. toastX, toastY and touched are package fields
 * shared with the touch listener. The position is saved in three ways. The confirm menu item saves
 * X and Y and finishes. The back key saves only if touched is set. Restore default resets the
 * stored values and moves the button.
 */
package com.jallaren.callcontrol;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jallaren.LogUtil;
import com.jallaren.cc.config.Preferences;

/**
 * Lets the user move the toast to the place where it is shown
 */
public class RegionShowSetting extends Activity {

    TextView regionHint;

    int toastX;
    int toastY;
    /**
     * Only the back-key handler reads this flag, and it is cleared by restoreDefault.
     */
    boolean touched = false;

    private int defaultToastX() {
        // measure(0, 0) uses an unspecified size, so getMeasuredWidth gives the button's natural
        // width before any layout. For example, a 480 px display and an 80 px button give (480 -
        // 80) / 2 = 200.
        toastButton.measure(0, 0);
        return (this.getWindowManager().getDefaultDisplay().getWidth() - toastButton
                .getMeasuredWidth()) / 2;
    }

    private int defaultToastY() {
        toastButton.measure(0, 0);
        // getHeight is the laid-out height, which is 0 before the first layout. So while the
        // layout is being built, Y is just the display height divided by 13, for example 800 / 13
        // = 61.
        return (this.getWindowManager().getDefaultDisplay().getHeight() - toastButton.getHeight()) / 13;
    }

    /**
     * build the layout with the movable toast button
     * 
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        // screenHeight is stored as 24 px less than the display height.
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight() - 24;
        setContentView(buildContentLayout());
        toastButton.setOnTouchListener(new RegionShowTouchListener(this));
    }

    private FrameLayout buildContentLayout() {
        FrameLayout layout = new FrameLayout(this);
        layout.setBackgroundResource(R.color.white);
        regionHint = new TextView(this);
        regionHint.setGravity(Gravity.CENTER);
        regionHint.setText(R.string.show_region_setting_text);
        layout.addView(regionHint, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));

        AbsoluteLayout toastLayout = new AbsoluteLayout(this);
        toastButton = new ImageButton(this);
        toastButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.toast));
        Preferences pref = new Preferences();
        toastX = pref.getToastRegionX();
        // -1 is the "not set" marker from Preferences, and it is replaced by the computed default.
        if (toastX == -1) {
            toastX = defaultToastX();
        }
        toastY = pref.getToastRegionY();
        if (toastY == -1) {
            toastY = defaultToastY();
        }
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, toastX,
                toastY);
        toastLayout.addView(toastButton, params);
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        layout.addView(toastLayout, frameParams);
        return layout;
    }

    /**
     * create options menu
     * 
     * @param menu Menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, Menu.FIRST, 1, R.string.confirm).setIcon(R.drawable.menu_ok);
        menu.add(0, Menu.FIRST + 1, 2, R.string.restore_default_setting).setIcon(
                R.drawable.menu_restore);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * restore to default
     */
    private void restoreDefault() {
        touched = false;
        // X is stored as -1 so the default stays centered for whatever the width is, while Y is
        // stored as the concrete computed value.
        toastX = -1;
        toastY = defaultToastY();
        Preferences pref = new Preferences();
        pref.setToastRegionX(toastX);
        pref.setToastRegionY(toastY);
        // The button is moved directly with layout() rather than new LayoutParams. Both X edges
        // use the current default.
        toastButton.layout(defaultToastX(), toastY, defaultToastX() + toastButton.getWidth(),
                toastY + toastButton.getHeight());
    }

    /**
     * click listener for key
     * 
     * @param keyCode key code
     * @param event key event
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode && touched) {
            // when back change if moved the toast button
            Preferences pref = new Preferences();
            final int tempScreenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
            LogUtil.debug("Math.abs(screenWidth - 2 * m_iToastPosX - mImageButton_toast.getWidth()) = "
                    + Math.abs(tempScreenWidth - 2 * toastX - toastButton.getWidth()));
            // A position within 30 px of centered is saved as -1, meaning "centered". For example,
            // width 480, button 80 and toastX 195 give |480 - 390 - 80| = 10, so -1 is stored.
            if (Math.abs(tempScreenWidth - 2 * toastX - toastButton.getWidth()) <= 30) {
                pref.setToastRegionX(-1);
            } else {
                pref.setToastRegionX(toastX);
            }
            pref.setToastRegionY(toastY);
        }
        // Always passed on to the superclass, so back still closes the screen after saving.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * click listener for options menu
     * 
     * @param item Menu item
     */

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case Menu.FIRST:
            // click confirm
            Preferences pref = new Preferences();
            // Unlike the back key, confirm saves the exact X even when the button is near the
            // center.
            pref.setToastRegionX(toastX);
            pref.setToastRegionY(toastY);
            finish();
            break;
        case Menu.FIRST + 1:
            // click restore default setting
            restoreDefault();
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    private ImageButton toastButton;
    static int screenWidth;
    static int screenHeight;
}
