/*
 * Handles the confirm button of the blacklist dialog. It walks the map of checked indexes, adds
 * each chosen number to the blacklist through CallSmsManager, and shows a toast naming the added
 * numbers.
 */
package com.jallaren.cc.contacts;

import android.content.DialogInterface;
import android.widget.Toast;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.db.CallSmsManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class BlackListConfirmListener implements DialogInterface.OnClickListener {
	final MenuCallNumberListener dialogData;
	final HashMap selectedItems;

	BlackListConfirmListener(MenuCallNumberListener listener, HashMap items) {
		dialogData = listener;
		selectedItems = items;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String numberText = "";
		CallSmsManager smanager = CallSmsManager.getInstance(dialogData.menuOwner.activity.context);
		Iterator<Map.Entry<Integer, Boolean>> iterator =  selectedItems.entrySet().iterator();
		while(iterator.hasNext()) {
			Map.Entry<Integer, Boolean> entry = iterator.next();
			if(entry.getValue()) {
				// Map keys index into the numbers array. The name stored with each number is the
				// title text, or the first number when the title is null.
				smanager.blackAddMessage(dialogData.title == null ? dialogData.numbers[0] : dialogData.title.toString(), dialogData.numbers[entry.getKey()]);
				numberText += dialogData.numbers[entry.getKey()] + " ";
			}
		}
		// Numbers appear in map iteration order. For example, "111" and "222" give "( 111 222 )",
		// and no checked entries give "( )".
		numberText = "(" +" "+ numberText +")";
		Toast toast = Toast.makeText(dialogData.menuOwner.activity.context, dialogData.menuOwner.activity.context.getResources().getString(R.string.add_black_success_version5, dialogData.title+""+numberText), Toast.LENGTH_SHORT);
		toast.show();

	}
}
