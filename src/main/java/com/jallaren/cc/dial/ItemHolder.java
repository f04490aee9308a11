/*
 * Plain container for one dial list row's avatar, call-type, name, number, time and SIM views,
 * tied to the adapter given at construction.
 */
package com.jallaren.cc.dial;

import android.widget.ImageView;
import android.widget.TextView;

public final class ItemHolder
{
    public ImageView avatarView;
    public ImageView callTypeView;
    public TextView nameView;
    public TextView numberView;
    public TextView timeView;
    public TextView simView;
    final DialingListAdapter adapter;

    public ItemHolder(DialingListAdapter dialingListAdapter)
    {
        this.adapter = dialingListAdapter;
    }
}
