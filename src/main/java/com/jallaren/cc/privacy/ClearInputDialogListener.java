/*
 * Dialog button handler that empties the conversation's message input and then shows the "privacy
 * space not active" popup beside the privacy space icon.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;

import com.jallaren.callcontrol.R;

class ClearInputDialogListener implements DialogInterface.OnClickListener {
    final PrivacyConversation conversation;

    ClearInputDialogListener(PrivacyConversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onClick(DialogInterface di, int which) {
        conversation.messageInput.setText("");
        // The x offset is the icon's negated left edge and the y offset is its height plus 30. The
        // returned popup is stored in popupWindow so the conversation can dismiss it later.
        conversation.popupWindow = PrivacyKeypadAdapter.showPopupRight(
                conversation,
                conversation.privacySpaceIcon.getHeight(),
                conversation.privacySpaceIcon,
                -conversation.privacySpaceIcon.getLeft(),
                conversation.privacySpaceIcon.getHeight() + 30,
                R.string.privacy_space_not_active, conversation.topClickListener);
    }
}
