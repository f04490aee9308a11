/*
 * Tracks whether the soft keyboard is shown by comparing its own height between layouts. On a
 * changed layout, a height smaller than the last one sets softKeyboardVisible and an equal or
 * larger one clears it, e.g. 800 then 500 means visible, then 800 means hidden.
 */
package com.jallaren.cc.contacts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class IMStatusLayout extends RelativeLayout {

    private boolean softKeyboardVisible = false;
    private int lastHeight = 0;

    public IMStatusLayout(Context context) {
        super(context);
    }

    public IMStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IMStatusLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if(changed) {
            int height = (bottom - top);
            if(height >= lastHeight) {
                softKeyboardVisible = false;
            } else {
                softKeyboardVisible = true;
            }
            lastHeight = height;
        }
    }
}
