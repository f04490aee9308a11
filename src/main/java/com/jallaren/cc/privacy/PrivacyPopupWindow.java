/*
 * Wraps a PopupWindow with a fixed size, outside-touch dismissal and a popup animation. Showing it
 * also schedules DelayedRefreshTask on the main thread.
 */
package com.jallaren.cc.privacy;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.jallaren.callcontrol.R;

public class PrivacyPopupWindow {

    private PopupWindow popupWindow;

    public PrivacyPopupWindow(View v, int width, int height) {
        popupWindow = new PopupWindow(v);
        popupWindow.setHeight(height);
        popupWindow.setWidth(width);
        popupWindow.setOutsideTouchable(true);
        // PopupWindow reacts to outside touches and the back key only when it has a background, so
        // an empty drawable is set.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void showAt(View parent, int x, int y) {
        // Anchors the popup below parent, shifted by x and y.
        popupWindow.showAsDropDown(parent, x, y);

        // Each show has the main thread run DelayedRefreshTask after 10 seconds.
        new Handler(Looper.getMainLooper()).postDelayed(new DelayedRefreshTask(this), 10000);
    }
}
