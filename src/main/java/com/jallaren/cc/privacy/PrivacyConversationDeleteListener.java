/*
 * On click, turns off the conversation's edit mode, logs event 712 with no arguments and starts a
 * new LoadConversationTask for the conversation, so the task is started with editMode already
 * false.
 */
package com.jallaren.cc.privacy;

import android.view.View;

import com.jallaren.cc.db.UserDataManager;

class PrivacyConversationDeleteListener implements View.OnClickListener {
    final PrivacyConversation conversation;

    PrivacyConversationDeleteListener(PrivacyConversation paramPrivacyConversation) {
        this.conversation = paramPrivacyConversation;
    }

    @Override
    public void onClick(View paramView) {
        this.conversation.editMode = false;
        UserDataManager.logEvent(this.conversation, 712, new Object[0]);
        new LoadConversationTask(this.conversation).execute(new Void[0]);
    }
}
