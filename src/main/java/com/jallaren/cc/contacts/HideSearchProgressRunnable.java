/*
 * Runnable that makes the activity's charView invisible, keeping its layout space, unlike GONE.
 */
package com.jallaren.cc.contacts;

import android.view.View;

class HideSearchProgressRunnable implements Runnable {

	HideSearchProgressRunnable(final ContactsSearchActivity activity) {
		this.activity = activity;
	}

	final ContactsSearchActivity activity;

	public void run() {
		activity.charView.setVisibility(View.INVISIBLE);
	}
}
