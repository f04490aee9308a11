package com.jallaren.cc.privacy;

import android.widget.ImageView;
import android.widget.TextView;

//use for easy access to item view
public class ItemViews {
    ImageView typeIconView;
    TextView dateView;
    TextView timeView;
    TextView nameView;
    TextView countView;
    public TextView labelView;
    public ImageView photoView;
    TextView phoneView;
    ImageView checkView;
    ImageView arrowView;

    final PrivacyRecordAdapter owner;

    public ItemViews(PrivacyRecordAdapter owner) {
        this.owner = owner;
    }
}
