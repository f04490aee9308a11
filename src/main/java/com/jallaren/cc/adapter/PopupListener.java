/*
 * Declares one callback that receives four integer edges: left, top, right and bottom.
 */
package com.jallaren.cc.adapter;

public interface PopupListener {
	public void onLayoutChanged(int left, int top, int right, int bottom);
}
