/*
 * Progress dialog that posts message 45 to its handler when stopped, so ProgDlgHandler calls the
 * activity's onStopDialog.
 */
package com.jallaren.cc.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

/**
 * 进度条提示框
 */
public class ProgressDialogWithHandler extends ProgressDialog {

	private Handler handler = null;

	public ProgressDialogWithHandler(Context context, Handler handler) {

		super(context);
		this.handler = handler;
	}

	protected void onStop() {
		

		if (null != handler) {
			CommonHelper.sendMessageWhat(handler, 45);
		}


		super.onStop();
	}
	
	
}
