/*
 * Holder for one list row's child views, so PrivacyRecordAdapter can rebind a row without looking
 * its views up again.
 */
package com.jallaren.cc.privacy;

import android.widget.ImageView;
import android.widget.TextView;

//use for easy access to item view
public class ItemViews {
    ImageView ico;
    TextView unread;
    TextView time;
    TextView name;
    TextView cnt;
    public TextView what;
    public ImageView portrait;
    TextView handle;
    ImageView isChecked;
    ImageView goInto;

    final PrivacyRecordAdapter owner;

    public ItemViews(PrivacyRecordAdapter owner) {
        this.owner = owner;
    }
}
