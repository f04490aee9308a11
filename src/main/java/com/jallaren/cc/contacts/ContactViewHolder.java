/*
 * Groups the photo, name, number, region and call icon views of one contact row.
 */
package com.jallaren.cc.contacts;

import android.widget.ImageView;
import android.widget.TextView;

class ContactViewHolder {

    ImageView photoView;
    TextView nameView;
    TextView numberView;
    TextView regionView;
    ImageView callIconView;
}
