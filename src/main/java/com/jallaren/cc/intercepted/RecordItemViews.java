package com.jallaren.cc.intercepted;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one conversation row, a call part and an SMS part, so a reused row needs no
 * new lookups.
 */
class RecordItemViews {

    final ConversationAdapter owner;

    View callContainer;

    ImageView callIcon;

    TextView callName;

    TextView callNumber;

    TextView callType;

    TextView callTime;

    View callContent;

    View smsContainer;

    ImageView smsIcon;

    ImageView statusIcon;

    ImageView checkIcon;

    TextView smsName;

    TextView smsNumber;

    TextView smsTime;

    TextView smsBody;

    TextView callSummary;

    View smsContent;

    RecordItemViews(ConversationAdapter owner) {
        this.owner = owner;
    }
}
