/*
 * Base activity whose progress dialogs are driven by messages to its handler. ProgDlgHandler reads
 * and updates the fields here and calls the empty hook methods, which subclasses override.
 */
package com.jallaren.cc.common;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

public class ProgDlgActivity extends Activity {

	/**
	 * When false, ProgDlgHandler skips most dialog updates.
	 */
	protected boolean isActive = true;
	
	protected boolean resumable = true;

	// ProgressDialog
	public ProgressDialogWithHandler progressDialog = null;
	protected String lastMessage = "";

	// Progress Text Dialog
	protected ProgressTextDialog textProgressDialog = null;
	protected ProgressTextDialog secondaryDialog = null;
	protected String primaryText = "";
	protected String secondaryText = "";
	protected int progressValue = 0;
	protected float progressRatio = 0;

	// message handler
	public final Handler handler = new ProgDlgHandler(this);

	/**
	 * Invoked for message 45, which ProgressDialogWithHandler sends when it stops; it calls
	 * Activity.onStop directly.
	 */
	protected void onStopDialog() {

		super.onStop();
	}

	protected void onPrepareDialog() {

	}

	protected void onDialogDismissed() {

	}

	protected void handleExtraMessage(Message msg) {

	}

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// nearly disable dimming behind the window
		Window window = getWindow();
		WindowManager.LayoutParams winParams = window.getAttributes();
		winParams.dimAmount = 0.001f;
		window.setAttributes(winParams);
	}
	
}
