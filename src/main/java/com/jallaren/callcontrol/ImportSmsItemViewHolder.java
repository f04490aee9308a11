package com.jallaren.callcontrol;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one row's title, subtitle and icon views for ImportContactListAdapter.
 */
public class ImportSmsItemViewHolder{
	
	final ImportContactListAdapter owner;
	public TextView titleView;
	public TextView subtitleView;
	public ImageView icon;
	
	public ImportSmsItemViewHolder(ImportContactListAdapter owner){
		this.owner = owner;
	}
}
