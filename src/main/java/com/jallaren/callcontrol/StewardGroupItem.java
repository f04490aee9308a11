/*
 * Plain data for one group of the steward report list: titles, icon, item id, question flag and
 * children.
 */
package com.jallaren.callcontrol;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class StewardGroupItem {
	public String  collapsedTitle;	
	public int itemId;
	public Drawable icon;
	
	public String expandedTitle;
	public boolean showQuestion;

	public ArrayList children;	
}
