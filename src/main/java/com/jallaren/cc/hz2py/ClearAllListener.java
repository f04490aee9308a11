/*
 * Button handler that empties the cached character map, pinyin list and index entries, and resets
 * the statistics.
 */
package com.jallaren.cc.hz2py;

import android.view.View;

class ClearAllListener implements View.OnClickListener{

	final HTestActivity activity;

	ClearAllListener(HTestActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		PinyinConverter.clearAll(activity);	
	}
}
