/*
 * Handles the context menu item that moves a contact to the black list. With two or more numbers
 * it opens a multi-choice dialog in which every number starts checked, and the confirm listener
 * gets the shared selection map. With exactly one number it adds it at once and toasts the message
 * returned. With a null or empty array it does nothing.
 */
package com.jallaren.cc.contacts;

import android.app.AlertDialog;
import android.view.MenuItem;
import android.widget.Toast;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.db.CallSmsManager;

import java.util.HashMap;

class MenuCallNumberListener implements MenuItem.OnMenuItemClickListener {
    final ContactContextMenuListener menuOwner;
    final String[] numbers;
    final CharSequence title;

    MenuCallNumberListener(ContactContextMenuListener menuOwner, String[] numbers, CharSequence title) {
        this.menuOwner = menuOwner;
        this.numbers = numbers;
        this.title = title;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (this.numbers != null && this.numbers.length > 1) {
            HashMap selected = new HashMap();
            // The checked array and the map are filled together, so before any box is touched the
            // map already lists every row as true, e.g. three numbers give keys 0, 1 and 2.
            boolean[] checked = new boolean[this.numbers.length];

            for(int index = 0; index < this.numbers.length; ++index) {
                checked[index] = true;
                selected.put(index, true);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this.menuOwner.activity.activity);
            builder.setTitle(R.string.please_select_number);
            builder.setMultiChoiceItems(this.numbers, checked, new BlackListChoiceListener(this, selected));
            builder.setPositiveButton(android.R.string.yes, new BlackListConfirmListener(this, selected));
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.show();
        } else if (this.numbers != null && this.numbers.length > 0) {
            // The title serves as the black list name and falls back to the first number when it
            // is null.
            String message = CallSmsManager.getInstance(this.menuOwner.activity.context).blackAddMessage(this.title == null?this.numbers[0]:this.title.toString(), this.numbers[0]);
            Toast.makeText(this.menuOwner.activity.context, message, Toast.LENGTH_SHORT).show();
        }

        // Returns true in every branch, so the click counts as handled even when nothing was
        // added.
        return true;
    }
}
