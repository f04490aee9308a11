/*
 * Tracks the checked rows of a multi-choice dialog in a shared map. A check stores the row index
 * mapped to true and an uncheck removes the key, so only checked indexes remain for whatever reads
 * the map later.
 */
package com.jallaren.cc.contacts;

import android.content.DialogInterface;

import java.util.HashMap;

class NumberChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final ContactDetailsActivity activity;
    final HashMap selected;

    NumberChoiceListener(ContactDetailsActivity activity, HashMap selected) {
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
