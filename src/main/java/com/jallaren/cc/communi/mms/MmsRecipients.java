package com.jallaren.cc.communi.mms;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Splits an address field into single recipients.
 */
public class MmsRecipients {

	/**
	 * Recipients are separated by ',' or ';'; blanks around them and empty entries are dropped.
	 */
	public static String[] parse(String address) {
		ArrayList<String> list = new ArrayList<String>();
		if (address != null) {
			for (String part : address.split("[,;]")) {
				String number = part.trim();
				if (!TextUtils.isEmpty(number)) {
					list.add(number);
				}
			}
		}
		return list.toArray(new String[list.size()]);
	}
}
