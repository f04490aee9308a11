package com.jallaren.viewflow;

public interface TitleProvider {

	/**
	 * Returns the title shown by the indicator for the page at position.
	 */
	String getTitle(int position);

}
