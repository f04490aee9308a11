/*
 * Removes from the conversation's smsDb.info list every entry that ApnHelper.endsWithSame, called
 * with 8, reports as matching the conversation's phoneNumber. It then cancels both private
 * notifications when the unread call-log count is exactly 1 or the list is left empty.
 */
package com.jallaren.cc.privacy;

import android.app.Activity;
import android.app.NotificationManager;

import com.jallaren.ApnHelper;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.db.ContactDb;

class ConversationCleanupTask implements Runnable {
    final PrivacyConversation conversation;
    
    ConversationCleanupTask(PrivacyConversation privacyConversation) {
        this.conversation = privacyConversation;
    }
    
    @Override
    public void run() {

        ContactDb contactDb = ContactDb.getInstance();

        // A null or empty list skips the removal. A null list then counts as 0 entries below,
        // which by itself leads to the cancel.
        if (conversation.smsDb.info != null && conversation.smsDb.info.size() > 0) {
            int nLength = conversation.smsDb.info.size();
            int i;
            // walk backwards so removals don't shift entries not yet checked
            for (i = nLength - 1; i >= 0; i--) {
                if (ApnHelper.endsWithSame(conversation.phoneNumber, conversation.smsDb.getPhoneNumberinfo(i), 8)) {
                    conversation.smsDb.info.remove(i);
                }
            }
        }

        int nCountOfUnreadCallLog = contactDb.getUnreadCallLogCount();
        int nCountOfPrivateInbox = 0;
        if (conversation.smsDb.info != null) {
            nCountOfPrivateInbox = conversation.smsDb.info.size();
        }

        if (nCountOfUnreadCallLog == 1 || nCountOfPrivateInbox == 0) {
            NotificationManager notificationManager = (NotificationManager) conversation
                    .getSystemService(Activity.NOTIFICATION_SERVICE);
            // The string resource ids serve as notification ids, so they must match the ids used
            // when these notifications were posted.
            notificationManager.cancel(R.string.new_private_sms_notification);
            notificationManager.cancel(R.string.new_private_call_notification);
        }
    }
}
