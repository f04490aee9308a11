/*
 * A plain data holder for one list row: public fields with no behaviour, left at zero, null or
 * false until set.
 */
package com.jallaren.callcontrol;

import android.graphics.drawable.Drawable;

public class ContactListItem {

	public String label;

	public String subtitle;

	public Drawable icon;

	public int itemId;
	
	public int kind;
	
	public boolean selected;
	
	public int count;
	
	public String number;
}
