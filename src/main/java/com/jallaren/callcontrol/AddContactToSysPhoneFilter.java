/*
 * Accepts or rejects each edit to the add-contact phone field by testing the inserted text against
 * a pattern.
 */
package com.jallaren.callcontrol;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

class AddContactToSysPhoneFilter implements InputFilter {

	final AddContactToSysActivity activity;

	AddContactToSysPhoneFilter(AddContactToSysActivity activity) {
		this.activity = activity;
	}

	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		Pattern regex;
		if (start == 0) {
			regex = Pattern.compile("\\+|\\d");
		} else {
			regex = Pattern.compile("(^\\+|^\\d)\\d{11,13}");
		}
		// Null keeps the edit, "" drops it, and the replaced slice of dest restores the old text;
		// typing "a" at start 0 holds no "+" or digit, so it is dropped.
		if(!regex.matcher(source).find()){
			if(start == 0) return "";
			else return dest.subSequence(dstart, dend);
		}
		else{
			return null;
		}
	}

}
