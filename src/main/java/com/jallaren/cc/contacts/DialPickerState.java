/*
 * Context-menu handler that starts a text message to one of the owner's numbers. With several
 * numbers it shows a picker titled with the send-message string. With exactly one it calls
 * ContactUtils.sendMessage directly. With none, or a null array, it does nothing. In all three
 * cases the click is reported as consumed.
 */
package com.jallaren.cc.contacts;

import android.app.AlertDialog;
import android.view.MenuItem;

import com.jallaren.callcontrol.R;

class DialPickerState implements MenuItem.OnMenuItemClickListener {
	final ContactContextMenuListener owner;
    final String[] numbers;
    
    DialPickerState(ContactContextMenuListener owner, String[] numbers){
        this.owner = owner;
        this.numbers = numbers;
    }
    
    
	@Override
	public boolean onMenuItemClick(MenuItem item) {
        if(null != numbers && numbers.length > 1){
	        AlertDialog.Builder menuBuilder = new AlertDialog.Builder(owner.activity.activity);
	        menuBuilder.setTitle(R.string.cmenu_send_message);
	        // DialPickerClickListener handles the tapped item and receives this object, so it can
	        // read numbers.
	        menuBuilder.setItems(numbers, new DialPickerClickListener(this));
	        menuBuilder.setNegativeButton(android.R.string.cancel, null);
	        menuBuilder.show();
        }else if(null != numbers && numbers.length > 0){
            String number = numbers[0];
            ContactUtils.sendMessage(owner.activity.context, number);
        }
		return true;
	}

}
