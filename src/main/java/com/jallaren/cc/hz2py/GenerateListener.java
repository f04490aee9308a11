/*
 * Button handler that shows a horizontal progress dialog and starts a background thread that
 * exports pinyin for a fixed range of character codes.
 */
package com.jallaren.cc.hz2py;

import android.app.ProgressDialog;
import android.view.View;

class GenerateListener implements View.OnClickListener{

	final HTestActivity activity;

	GenerateListener(HTestActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.progressDialog = new ProgressDialog(activity);
		activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// The maximum uses the same two bounds as the export thread's loop.
		activity.progressDialog.setMax(0x9fa6 - 0x4e00);
		activity.progressDialog.setCancelable(true);
		activity.progressDialog.show();
		(new PinyinExportThread(this)).start();
	}
}
