/*
 * Runnable that sets the given TextView's text color to black when it runs, for example when
 * posted to a view or handler.
 */
package com.jallaren.cc.intercepted;

import android.graphics.Color;
import android.widget.TextView;

class TextColorResetter implements Runnable {

    final InterceptRecordDetail detail;

    final TextView textView;

    TextColorResetter(InterceptRecordDetail detail, TextView textView) {
        this.detail = detail;
        this.textView = textView;
    }

    @Override
    public void run() {
        textView.setTextColor(Color.BLACK);
    }
}
