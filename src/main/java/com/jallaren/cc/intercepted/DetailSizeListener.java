/*
 * Reacts to layout size changes on the detail screen. It posts message 2100, which DetailHandler
 * turns into scrollToBottom, and hides the menu if it is showing.
 */
package com.jallaren.cc.intercepted;

import android.os.Message;

import com.jallaren.LogUtil;
import com.jallaren.cc.adapter.PopupListener;

class DetailSizeListener implements PopupListener {

    final InterceptRecordDetail detail;

    DetailSizeListener(InterceptRecordDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onLayoutChanged(int w, int h, int oldw, int oldh) {
        LogUtil.debug("w:" + w + ",h:" + h + ",oldW:" + oldw + ",oldH" + oldh);
        Message msg = new Message();
        msg.what = 2100;
        // Sending the message through the handler runs the scroll later from the queue, not inside
        // this layout callback.
        detail.handler.sendMessage(msg);
        if (detail.isMenuVisible()) {
            detail.hideMenu();
        }
        return;
    }
}
