/*
 * Holds the image and text views of one intercepted-record row for InterceptRecordsAdapter. The
 * fields are public so they can be set and read directly.
 */
package com.jallaren.cc.intercepted;

import android.widget.ImageView;
import android.widget.TextView;

public class InterceptViewHolder {
    public ImageView unreadIndicator;
    public ImageView typeIcon;
    public TextView phoneView;
    public TextView typeText;
    public TextView timeView;
    public TextView regionView;

    final InterceptRecordsAdapter adapter;

    public InterceptViewHolder(InterceptRecordsAdapter adapter) {
        this.adapter = adapter;
    }
}
