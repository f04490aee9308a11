/*
 * Plain holder for the text, icon and check views of one conversation row, tied to the
 * CallLogAdapter passed at construction.
 */
package com.jallaren.cc.privacy;

import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

class ConversationViewHolder {
	TextView titleText;
	TextView subtitleText;
	
	TextView dateText;

	TextView countText;
	ImageView icon;
	
	ImageView secondaryIcon;
	
	CheckedTextView checkBox;
	
	final CallLogAdapter owner;
	
	ConversationViewHolder (CallLogAdapter adapter) {
		owner = adapter;
	}
}
