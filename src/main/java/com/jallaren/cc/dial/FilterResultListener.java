/*
 * Passes search results to the UI thread with runOnUiThread. ShowSearchPanelRunnable is posted
 * when there are no results and no number is picked; otherwise HideSearchPanelRunnable is posted.
 * The list is then updated.
 */
package com.jallaren.cc.dial;

import java.util.ArrayList;

class FilterResultListener implements SearchResultCallback{
	final DialingPage activity;
	
	FilterResultListener(final DialingPage activity){
		this.activity = activity;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onSearchResult(ArrayList seeds,
			ArrayList results) {
		if (results.size() == 0 && !activity.numberPicked) {
			activity.activity.runOnUiThread(new ShowSearchPanelRunnable(this));
		} else {
			activity.activity.runOnUiThread(new HideSearchPanelRunnable(this));
		}
		
		// 这里有一群需要clone的
		final ArrayList resultsx = (ArrayList) results.clone();
		activity.activity.runOnUiThread(new UpdateSearchResultRunnable(this, resultsx));
	}
}
