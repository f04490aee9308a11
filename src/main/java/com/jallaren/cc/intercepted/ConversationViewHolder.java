/*
 * Holds the views of one conversation row for ConversationAdapter so they need to be looked up
 * only once. The fields form a call group and an SMS group, plus two text buttons and a padding
 * view.
 */
package com.jallaren.cc.intercepted;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ConversationViewHolder {

    final ConversationAdapter owner;

    View callContainer;

    ImageView callIcon;

    TextView callName;

    TextView callText;

    TextView callType;

    TextView callTime;

    View padView;

    View smsContainer;

    ImageView smsCardType;

    ImageView smsStateIcon;

    ImageView callCardType;

    TextView leftButton;

    TextView rightButton;

    TextView smsDown;

    TextView smsTop;

    TextView smsStateText;

    View smsBubble;

    ConversationViewHolder(ConversationAdapter owner) {
        this.owner = owner;
    }
}
