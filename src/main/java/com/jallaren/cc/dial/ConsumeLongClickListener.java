/*
 * Swallows long presses by returning true, so the view runs no default long-press behaviour of its
 * own.
 */
package com.jallaren.cc.dial;

import android.view.View;

/**
 * 消费长按事件，不做任何处理
 */
class ConsumeLongClickListener implements View.OnLongClickListener{
	final DialingPage activity;
	
	ConsumeLongClickListener(final DialingPage activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onLongClick(View v) {
		return true;
	}
}
