package com.jallaren.callcontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Vector;

/**
 * A TextView subclass whose three constructors only pass their arguments on to TextView. Its two
 * vectors start empty and its counter starts at zero.
 */
public class MyManagerInfo extends TextView {
	private Vector infoNames = new Vector();
	private Vector infoValues = new Vector();

	private int infoCount = 0;

	public MyManagerInfo(Context c) {
		super(c);
	}

	public MyManagerInfo(Context c, AttributeSet attrs) {
		super(c, attrs);
	}

	public MyManagerInfo(Context c, AttributeSet attrs, int defStyle) {
		super(c, attrs, defStyle);

	}
}
