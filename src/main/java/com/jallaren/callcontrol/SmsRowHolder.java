/*
 * Holds the four views of one SMS row, built in SmsListAdapter.getView and reused through the
 * row's tag.
 */
package com.jallaren.callcontrol;

import android.widget.ImageView;
import android.widget.TextView;

class SmsRowHolder {

	public ImageView unreadIndicator;
		
	public TextView fromView;
	
	public TextView dateView;
	
	public TextView subjectView;

	final SmsListAdapter adapter;
	
	SmsRowHolder(SmsListAdapter adapter2) {
		this.adapter = adapter2;
	}
}
