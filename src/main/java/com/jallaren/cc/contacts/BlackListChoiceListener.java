/*
 * Handles clicks in a multi-choice dialog by keeping a map of checked item indexes: checking
 * stores the index with true, and unchecking removes it, so the map holds only checked indexes.
 */
package com.jallaren.cc.contacts;

import android.content.DialogInterface;

import java.util.HashMap;

class BlackListChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	final MenuCallNumberListener dialogData;
	final HashMap selectedItems;

	BlackListChoiceListener(MenuCallNumberListener listener, HashMap items) {
		dialogData = listener;
		selectedItems = items;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		if (isChecked) {
			selectedItems.put(which, isChecked);
		} else {
			selectedItems.remove(which);
		}
	}
}
