/*
 * When executed, runs the conversation's moveSmsToPrivate off the main thread and then returns
 * true as its result.
 */
package com.jallaren.cc.privacy;

import android.os.AsyncTask;

class ConversationLoadTask extends AsyncTask {

    final PrivacyConversation conversation;

    ConversationLoadTask(PrivacyConversation conversation) {
        this.conversation = conversation;
    }

    protected Boolean doInBackground(Object... params) {
        conversation.moveSmsToPrivate();
        return true;
    }
}
