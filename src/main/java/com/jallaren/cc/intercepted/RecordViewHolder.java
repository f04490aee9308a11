package com.jallaren.cc.intercepted;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the views of one record row, so a reused row needs no new lookups.
 */
public class RecordViewHolder {
    public ImageView iconView;
    public ImageView arrowView;
    public TextView titleView;
    public TextView detailView;
    public TextView timeView;
    public TextView summaryView;

    final InterceptRecordsAdapter adapter;

    public RecordViewHolder(InterceptRecordsAdapter adapter) {
        this.adapter = adapter;
    }
}
