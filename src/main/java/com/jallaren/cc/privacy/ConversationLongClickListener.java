/*
 * Routes a long press on a conversation row to the conversation's long-click handling, choosing
 * the call part or the message part of the row as the target view.
 */
package com.jallaren.cc.privacy;

import android.view.View;
import android.widget.AdapterView;

import com.jallaren.callcontrol.R;

class ConversationLongClickListener implements AdapterView.OnItemLongClickListener {
    final PrivacyConversation conversation;

    ConversationLongClickListener(PrivacyConversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position,
                                   long id) {
        View itemSms = view.findViewById(R.id.sms_view);
        View itemCall = view.findViewById(R.id.call_view);
        // A GONE sms_view marks a call row, so call_view is passed; otherwise the row is a message
        // and its sms_top block is passed.
        if (itemSms.getVisibility() == View.GONE) {
            View holder = itemCall;
            conversation.onLongClick(holder);
        } else {
            View holder = view.findViewById(R.id.sms_top);
            conversation.onLongClick(holder);
        }
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
}
