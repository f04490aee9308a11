/*
 * Timer task that toggles the soft keyboard for the conversation when it fires: the keyboard shows
 * if it is hidden, and HIDE_NOT_ALWAYS applies when hiding.
 */
package com.jallaren.cc.privacy;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowSoftInputTask extends TimerTask {
    final PrivacyConversation conversation;

    ShowSoftInputTask(PrivacyConversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void run() {
        InputMethodManager mgr = (InputMethodManager) conversation
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
