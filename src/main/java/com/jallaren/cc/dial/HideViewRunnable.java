/*
 * When run, hides the no-search-result layout; GONE also frees its layout space, unlike INVISIBLE.
 */
package com.jallaren.cc.dial;

import android.view.View;

class HideViewRunnable implements Runnable{
	final DialingPage activity;
	
	HideViewRunnable(final DialingPage activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.noSearchResultLayout.setVisibility(View.GONE);
	}
}
