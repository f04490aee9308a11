/*
 * Handles a choice from a conversation entry's option list. The entry's action type and record,
 * fixed at construction, decide what each index does.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;

import com.jallaren.cc.common.CommonHelper;
import com.jallaren.cc.db.CallRecord;

class ConversationDialogListener implements DialogInterface.OnClickListener {
    final PrivacyConversation conversation;
    final int actionType;
    final CallRecord entry;

    ConversationDialogListener(PrivacyConversation conversation, int actionType, CallRecord entry) {
        this.conversation = conversation;
        this.actionType = actionType;
        this.entry = entry;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the index of the chosen item; indexes outside 0–5 do nothing.
        switch (which) {
            // For index 0, action type 1 opens dialog 9 and action type 2 copies the entry's
            // location text; other action types do nothing.
            case 0:
                if (actionType == 1) {
                    conversation.showDialog(9);
                }
                if (actionType == 2) {
                    CommonHelper.copyToClipboard(conversation, entry.location);
                }
                break;
            // Index 1 acts only for action type 2, opening a new message prefilled with the
            // location.
            case 1:
                if (actionType == 2) {
                    CommonHelper.openSendMessage(conversation, entry.location);
                }
                break;
            case 5:
                conversation.showDialog(9);
                break;
            // Index 4 uses the conversation's selectedRecord, not this listener's entry.
            case 4:
                CommonHelper.openContactRecord(conversation, conversation.selectedRecord.location);
                break;
            case 3:
                conversation.showDialog(8);
                break;
            // Call type 1 forwards the text with the conversation's contact name and number; any
            // other type resends the record to phoneNumber.
            case 2:
                if (entry.callType == 1) {
                    CommonHelper.forwardSms(conversation, entry.location,
                            conversation.contactName, conversation.phoneNumber, entry.callType);
                } else {
                    conversation.resendFromRecord(conversation.phoneNumber, entry);
                }
                break;
        }
    }
}
