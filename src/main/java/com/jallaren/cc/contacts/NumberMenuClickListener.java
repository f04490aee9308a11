/*
 * Menu handler that picks a number to edit before calling. A single number is stored at once in
 * DialingPage.pendingNumber and the owner's handler is sent message 299. Several numbers open a
 * chooser whose NumberPickDialogListener does the same for the tapped entry. A null array or no
 * numbers leaves the click unconsumed.
 */
package com.jallaren.cc.contacts;

import android.app.AlertDialog;
import android.view.MenuItem;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.dial.DialingPage;

class NumberMenuClickListener implements MenuItem.OnMenuItemClickListener {
    final String[] numbers;
    final ContactContextMenuListener owner;
    
    NumberMenuClickListener(ContactContextMenuListener owner, String[] numbers){
        this.owner = owner;
        this.numbers = numbers;
    }
    
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean result = false;
        if(null != numbers && numbers.length >=1){
            if(numbers.length == 1) {
                // pendingNumber has to be set before the message is sent, because an empty message
                // carries no number of its own.
                DialingPage.pendingNumber = numbers[0];
                owner.activity.handler.sendEmptyMessage(299);
            } else {
                AlertDialog.Builder menuBuilder = new AlertDialog.Builder(owner.activity.activity);
                menuBuilder.setTitle(R.string.cmenu_edit_contact_before_calling);
                menuBuilder.setItems(numbers, new NumberPickDialogListener(this));
                menuBuilder.setNegativeButton(android.R.string.cancel, null);
                menuBuilder.show();
            }
            result = true;
        }
        return result;
    }
}
