package com.jallaren.cc.customtabcontrols;

/**
 * Told the tag of the tab that has just become current.
 */
public interface TabSelectionListener {
	void onTabSelected(String tag);
}
