/*
 * Background thread that has the space process its import intent right away.
 */
package com.jallaren.cc.privacy;

class RefreshThread extends Thread {
	final PrivacySpace space;
	RefreshThread(PrivacySpace s) {
		space = s;
	}

	@Override
	public void run() {
		space.handleImportIntent();
	}
}
