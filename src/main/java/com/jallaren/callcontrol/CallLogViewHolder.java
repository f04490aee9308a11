/*
 * Holds the six views of one call log row, looked up once in newView and reached later through the
 * row's tag, plus the owning adapter.
 */
package com.jallaren.callcontrol;

import android.widget.ImageView;
import android.widget.TextView;

public class CallLogViewHolder {

	ImageView callIcon;

	ImageView typeIcon;

	TextView nameView;

	TextView phoneView;

	TextView dateView;

	TextView timeView;

	final CallLogCursorAdapter adapter;

	public CallLogViewHolder(CallLogCursorAdapter adapter) {
		this.adapter = adapter;
	}

}
