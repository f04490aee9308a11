/*
 * Holds the name, time, avatar and check views of one BlackWhiteListAdapter row.
 */
package com.jallaren.callcontrol;

import android.widget.ImageView;
import android.widget.TextView;

public class SmsItemViewHolder{
	
	final BlackWhiteListAdapter owner;
	TextView nameView;
	TextView timeView;
	ImageView avatarView;
	ImageView checkView;
	
	public SmsItemViewHolder(BlackWhiteListAdapter owner){
		this.owner = owner;
	}
}
