/*
 * Calls the conversation's importHistory inside doInBackground, off the UI thread, and returns
 * true whatever happens.
 */
package com.jallaren.cc.privacy;

import android.os.AsyncTask;

class LoadConversationTask extends AsyncTask<Object, Object, Boolean> {
    final PrivacyConversation conversation;

    LoadConversationTask(PrivacyConversation conversation) {
        this.conversation = conversation;
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        conversation.importHistory();
        return true;
    }
}
