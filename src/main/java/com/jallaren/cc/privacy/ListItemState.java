/*
 * Per-row state number and icon, tied to the PrivacyRecordAdapter passed at construction.
 */
package com.jallaren.cc.privacy;

import android.graphics.drawable.Drawable;

public class ListItemState {
	public int state;
	Drawable icon;

	final PrivacyRecordAdapter owner;
	
	public ListItemState(PrivacyRecordAdapter mAdapter) {
		owner = mAdapter;
	}
}
