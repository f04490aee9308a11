package com.jallaren.callcontrol;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one row's title, subtitle and icon views for ContactCursorAdapter2.
 */
public class ImportSmsItemViewHolder{
	
	final ContactCursorAdapter2 owner;
	public TextView titleView;
	public TextView subtitleView;
	public ImageView icon;
	
	public ImportSmsItemViewHolder(ContactCursorAdapter2 owner){
		this.owner = owner;
	}
}
