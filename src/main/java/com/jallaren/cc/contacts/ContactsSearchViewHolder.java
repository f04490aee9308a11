/*
 * Plain holder for one row's name, type, phone and checkbox views.
 */
package com.jallaren.cc.contacts;

import android.widget.CheckBox;
import android.widget.TextView;

class ContactsSearchViewHolder {
	TextView nameView;
	TextView typeView;
	TextView phoneView;
	CheckBox checkBox;
}
