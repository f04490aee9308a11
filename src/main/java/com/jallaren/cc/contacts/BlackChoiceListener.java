/*
 * Tracks the checked rows of a multi-choice dialog in a shared map. Checking row which stores
 * which mapped to true, and unchecking removes the key, so the map holds only checked indexes.
 */
package com.jallaren.cc.contacts;

import android.content.DialogInterface;

import java.util.HashMap;

class BlackChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final ContactDetailsActivity activity;
    final HashMap selected;

    BlackChoiceListener(ContactDetailsActivity activity, HashMap selected) {
        this.activity = activity;
        this.selected = selected;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        if (isChecked) {
            this.selected.put(which, isChecked);
        } else {
            this.selected.remove(which);
        }

    }
}
