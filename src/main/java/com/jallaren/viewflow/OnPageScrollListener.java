package com.jallaren.viewflow;

public interface OnPageScrollListener {

	/**
	 * Called by the ViewFlow whenever its horizontal scroll offset changes. position is the
	 * selected page, scroll the flow's scroll x in pixels (page i rests at i times its width).
	 */
	void onPageScrolled(int position, int scroll);

}
