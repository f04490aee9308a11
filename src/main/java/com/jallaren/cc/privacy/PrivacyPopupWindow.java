package com.jallaren.cc.privacy;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.jallaren.callcontrol.R;

import java.util.Timer;

public class PrivacyPopupWindow {

    private PopupWindow popupWindow;

    public PrivacyPopupWindow(View v, int width, int height) {
        popupWindow = new PopupWindow(v);
        popupWindow.setHeight(height);
        popupWindow.setWidth(width);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is needed for outside touches to dismiss the popup on older
        // platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void showAt(View parent, int x, int y) {
        popupWindow.showAsDropDown(parent, x, y);

        // Each show starts a new Timer, which runs DelayedRefreshTask after 10 seconds.
        Timer timer = new Timer();
        timer.schedule(new DelayedRefreshTask(this), 10000);
    }
}
