package com.jallaren.viewflow;

public interface OnPageChangeListener {

	/**
	 * Called by the TitleFlowIndicator each time a page becomes selected, and with the selected
	 * position again when its centred title is tapped.
	 */
	void onPageChanged(int position);

}
