package com.jallaren.viewflow;

import android.view.View;

public interface OnPageSelectedListener {

	/**
	 * Called by the ViewFlow when another page becomes selected, by a drag, a fling or a call.
	 */
	void onPageSelected(View view, int position);

}
