/*
 * Button handler that discards the conversion statistics by having PinyinConverter start a fresh
 * TransStats object.
 */
package com.jallaren.cc.hz2py;

import android.view.View;

class CleanAnalysisListener implements View.OnClickListener{

	final HTestActivity activity;

	CleanAnalysisListener(HTestActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		PinyinConverter.resetStats();
	}
}
