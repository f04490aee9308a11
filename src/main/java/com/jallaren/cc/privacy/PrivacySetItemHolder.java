/*
 * Holds the views of one row shown by ImportSmsAdapter: icon, name, body, date and a checkable
 * item. It is tied to the adapter passed to its constructor.
 */
package com.jallaren.cc.privacy;

import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

class PrivacySetItemHolder {

	ImageView icon;
	TextView name;
	TextView body;
	TextView date;
	CheckedTextView checked;

	final ImportSmsAdapter owner;

	PrivacySetItemHolder(ImportSmsAdapter owner) {
		this.owner = owner;
	}
}
