/*
 * A LinearLayout that reports every size change, after the base class has handled it, to an
 * optional PopupListener; with none set it acts as a plain LinearLayout.
 */
package com.jallaren.cc.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ResizeLayout extends LinearLayout {
	/**
	 * Set directly or via setSizeListener; null stops the callbacks.
	 */
	public PopupListener sizeListener;
	public ResizeLayout(Context context) {
		super(context);
	}
	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public void setSizeListener(PopupListener sizeListener) {
		this.sizeListener = sizeListener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (sizeListener != null) {
			sizeListener.onLayoutChanged(w, h, oldw, oldh);
		}
	}
}
