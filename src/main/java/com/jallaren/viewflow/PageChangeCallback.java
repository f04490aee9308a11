package com.jallaren.viewflow;

public interface PageChangeCallback {

	/**
	 * Called with the index of the page that became current, or again with the current index
	 * when that page is chosen once more.
	 */
	void onPageChanged(int pageIndex);

}
