/*
 * A Gallery that turns off fling handling; the three constructors only forward to Gallery so it
 * can be built in code or inflated from XML.
 */
package com.jallaren.cc.vip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class MyGallery extends Gallery{

	public MyGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGallery(Context context) {
		super(context);
	}

	/**
	 * Returns false without calling super, so a fling gesture starts no momentum scroll in this
	 * gallery.
	 */
	@Override
	public boolean onFling(MotionEvent motionevent1, MotionEvent motionevent, float f, float f1) {
		return false;
		
	}

}
