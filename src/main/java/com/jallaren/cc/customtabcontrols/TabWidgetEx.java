package com.jallaren.cc.customtabcontrols;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Row of tab indicators, one child per tab in the order the tabs were added. Each indicator holds
 * a TextView with the id R.id.title.
 */
public class TabWidgetEx extends LinearLayout {

	public TabWidgetEx(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public TabWidgetEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}
}
