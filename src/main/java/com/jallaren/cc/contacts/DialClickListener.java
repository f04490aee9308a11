/*
 * Dials the number stored as the clicked view's tag through ApnHelper; the tag must be a String,
 * or the cast throws.
 */
package com.jallaren.cc.contacts;

import android.view.View;

import com.jallaren.ApnHelper;

class DialClickListener implements View.OnClickListener {
    final ContactDetailsActivity activity;

    DialClickListener(ContactDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ApnHelper.dialNumber(this.activity, (String)view.getTag());
    }
}
