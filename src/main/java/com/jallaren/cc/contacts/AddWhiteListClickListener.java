/*
 * Adds the numbers checked in a multi-choice dialog on the contact details screen to the white
 * list through CallSmsManager, then shows one toast with the contact name and the added numbers.
 * It reads the shared index-to-checked map only when the confirm button is pressed.
 */
package com.jallaren.cc.contacts;

import android.content.DialogInterface;
import android.widget.Toast;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.db.CallSmsManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

class AddWhiteListClickListener implements DialogInterface.OnClickListener {
    final ContactDetailsActivity activity;
    /**
     * Maps an Integer index into numbers to a Boolean; onClick casts both, so a key or value of
     * any other type throws ClassCastException.
     */
    final HashMap selected;
    final String[] numbers;

    AddWhiteListClickListener(ContactDetailsActivity activity, HashMap selected, String[] numbers) {
        this.activity = activity;
        this.selected = selected;
        this.numbers = numbers;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Each checked number is added to the white list under displayName, or under the first
        // number when that is null. Numbers follow map order, e.g. "123" and "456" give "( 123 456
        // )"; none checked gives "( )".
        Object addedNumbers = "";
        CallSmsManager manager = CallSmsManager.getInstance(this.activity);
        Iterator iterator = this.selected.entrySet().iterator();

        while(iterator.hasNext()) {
            Entry entry = (Entry)iterator.next();
            // Only entries whose value is true add a number; a false value is skipped just like a
            // missing key.
            if ((Boolean)entry.getValue()) {
                manager.addWhiteMessage(this.activity.displayName == null?this.numbers[0]:this.activity.displayName, this.numbers[(Integer)entry.getKey()]);
                addedNumbers = (String)addedNumbers + this.numbers[(Integer)entry.getKey()] + " ";
            }
        }

        addedNumbers = "( " + (String)addedNumbers + ")";
        // The name and the bracketed list are joined with no space and fill the single format
        // argument, e.g. name "Ann" with number 123 gives "Ann( 123 )".
        Toast.makeText(this.activity, this.activity.getResources().getString(R.string.add_white_success_version5, new Object[]{(this.activity.displayName == null?this.numbers[0]:this.activity.displayName) + (String)addedNumbers}), Toast.LENGTH_SHORT).show();
    }
}
