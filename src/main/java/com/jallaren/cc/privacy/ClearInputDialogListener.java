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
        conversation.keypadPopup = PrivacyKeypadAdapter.showPopupRight(
                conversation,
                conversation.anchorView.getHeight(),
                conversation.anchorView,
                -conversation.anchorView.getLeft(),
                conversation.anchorView.getHeight() + 30,
                R.string.privacy_space_not_active, conversation.keypadListener);
    }
}
