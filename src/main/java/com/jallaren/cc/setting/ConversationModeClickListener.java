/*
 * Single-choice dialog listener for what the conversation view shows: choice 1 stores only-SMS,
 * any other choice stores false, and the summary is updated to match.
 */
package com.jallaren.cc.setting;

import android.content.DialogInterface;

import com.jallaren.callcontrol.R;

class ConversationModeClickListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    ConversationModeClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.settings.setOnlyShowSmsAtConversation(which == 1);
        dialog.dismiss();
        // which indexes what_conversation_show directly, so the dialog items must be in the same
        // order as that array.
        activity.conversationPref.setSummary(
                activity.getResources().getStringArray(R.array.what_conversation_show)[which]);
    }
}
