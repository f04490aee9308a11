/*
 * Button handler that drops the loaded index entries, keeps the cached mappings, and writes the
 * cache store to its file.
 */
package com.jallaren.cc.hz2py;

import android.view.View;

class ClearCacheListener implements View.OnClickListener{

	final HTestActivity activity;

	ClearCacheListener(HTestActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		PinyinConverter.clearData(activity);		
	}
}
