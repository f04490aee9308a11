/*
 * Holds the views of one IntroduceAdapter row so that they are looked up once and then reused; the
 * adapter fills the public fields.
 */
package com.jallaren.cc.vip;

import android.widget.ImageView;
import android.widget.TextView;

public class ItemViewHolder {
    public ImageView icon;
    public TextView priceView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView noteView;
    public ImageView hotIcon;

    final IntroduceAdapter owner;

    public ItemViewHolder(IntroduceAdapter adapter) {
        this.owner = adapter;
    }

}
