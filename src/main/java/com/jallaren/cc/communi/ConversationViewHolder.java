/*
 * Caches the name, content and time text views of one conversation row.
 */
package com.jallaren.cc.communi;

import android.widget.TextView;

class ConversationViewHolder {
    TextView nameView;
    TextView contentView;
    TextView timeView;
}
