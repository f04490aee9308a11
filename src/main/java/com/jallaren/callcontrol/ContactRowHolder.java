/*
 * Groups three TextView references for one list row and has no logic.
 */
package com.jallaren.callcontrol;

import android.widget.TextView;

class ContactRowHolder {
    TextView titleView;

    TextView subtitleView;

    TextView timeView;
}
