/*
 * Holds two image views and two text views for one row, plus the CheckedListAdapter passed in.
 */
package com.jallaren.callcontrol;

import android.widget.ImageView;
import android.widget.TextView;

public class LogViewHolder {

	ImageView icon;

	ImageView badge;

	TextView title;

	TextView subtitle;

	final CheckedListAdapter adapter;

	public LogViewHolder(CheckedListAdapter reference) {
		adapter = reference;
	}
}
